// Stand-in for a Razorpay order: the request JSON it was created from plus a
// new local id ("order_" + random hex). get("id") gives that id; any other
// key is read from the request (null when absent). Nothing is sent anywhere.
package com.razorpay;

import java.util.UUID;

import org.json.JSONObject;

public class Order {
    private final JSONObject request;
    private final String id;

    Order(JSONObject request) {
        this.request = request != null ? request : new JSONObject();
        this.id = "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
    }

    public Object get(String key) {
        return "id".equals(key) ? id : request.opt(key);
    }
}
