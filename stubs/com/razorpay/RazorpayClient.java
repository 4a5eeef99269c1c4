// Stand-in for the Razorpay server client. It makes no network call and keeps
// neither the key nor the secret; Orders.create() just hands back a local
// Order with a fresh id ("order_" + random hex), so checkout can be opened.
package com.razorpay;

import org.json.JSONObject;

public class RazorpayClient {
    public final OrderClient Orders = new OrderClient();

    public RazorpayClient(String key, String secret) {
    }

    public static final class OrderClient {
        OrderClient() {
        }

        public Order create(JSONObject request) {
            return new Order(request);
        }
    }
}
