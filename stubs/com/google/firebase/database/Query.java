// Stand-in for the hosted database's client: a small replacement that reads the whole
// tree from a local JSON file (path in the system property "firebase.database.file").
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class Query {

    static final String FILE_PROPERTY = "firebase.database.file";

    /** Listeners removed before their data was delivered; they get none. */
    private static final Set<ValueEventListener> removed =
            Collections.newSetFromMap(new WeakHashMap<ValueEventListener, Boolean>());

    final String path;
    private final String start;
    private final String end;

    Query(String path, String start, String end) {
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public Query orderByKey() {
        return new Query(path, start, end);
    }

    /**
     * The bound is compared by key even without orderByKey(), which here returns an unchanged
     * copy; Firebase orders by priority unless an order is chosen.
     */
    public Query startAt(String value) {
        return new Query(path, value, end);
    }

    public Query endAt(String value) {
        return new Query(path, start, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // The file does not change, so the current data is delivered once.
        post(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        post(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        removed.add(listener);
    }

    private void post(final ValueEventListener listener) {
        removed.remove(listener);
        // The real client calls listeners on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!removed.contains(listener)) {
                    deliver(listener);
                }
            }
        });
    }

    void deliver(ValueEventListener listener) {
        Object node;
        try {
            node = DataSnapshot.walk(read(), path);
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError(e.getMessage()));
            return;
        }
        listener.onDataChange(new DataSnapshot(filter(node)));
    }

    private static Object read() throws Exception {
        String file = System.getProperty(FILE_PROPERTY);
        // An unset property, or an unreadable or malformed file, reaches each listener as
        // onCancelled with this message, which cannot happen with the hosted service.
        if (file == null) {
            throw new IOException("No database file: the system property " + FILE_PROPERTY + " is not set");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IOException("Cannot read the database file " + file + ": " + e.getMessage(), e);
        }
        try {
            return DataSnapshot.fromJson(new JSONTokener(bytes.toString("UTF-8")).nextValue());
        } catch (Exception e) {
            throw new IOException("Cannot parse the database file " + file + ": " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Object filter(Object node) {
        if (start == null && end == null) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        TreeMap<String, Object> result = new TreeMap<String, Object>(DataSnapshot.KEY_ORDER);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            String key = entry.getKey();
            if ((start == null || DataSnapshot.KEY_ORDER.compare(key, start) >= 0)
                    && (end == null || DataSnapshot.KEY_ORDER.compare(key, end) <= 0)) {
                result.put(key, entry.getValue());
            }
        }
        return result.isEmpty() ? null : result;
    }
}
