// Stand-in for the hosted database's client: a small replacement that reads the whole
// tree from a local JSON file (path in the system property "firebase.database.file").
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    // The client's key order: integer keys first, numerically, then the other keys as text.
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    // Null (nothing here), a String, Long, Double or Boolean, or a Map in KEY_ORDER.
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    /**
     * A JSON array is stored as a map keyed "0", "1" and so on, so this returns a Map where
     * Firebase returns a List for such keys.
     */
    public Object getValue() {
        return node;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(node, valueType);
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (node instanceof Map) {
            for (Object value : ((Map<String, Object>) node).values()) {
                children.add(new DataSnapshot(value));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(walk(node, path));
    }

    static Object walk(Object node, String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return node;
    }

    // Turns parsed JSON into the tree; null and empty objects hold nothing, as in the real database.
    static Object fromJson(Object json) {
        Map<String, Object> map = new TreeMap<String, Object>(KEY_ORDER);
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                putChild(map, key, object.opt(key));
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                putChild(map, String.valueOf(i), array.opt(i));
            }
        } else if (json == null || json == JSONObject.NULL) {
            return null;
        } else if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        } else if (json instanceof Number) {
            return ((Number) json).doubleValue();
        } else {
            return json;
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object json) {
        Object value = fromJson(json);
        if (value != null) {
            map.put(key, value);
        }
    }

    private static Integer asInt(String key) {
        try {
            Integer value = Integer.valueOf(key);
            return value.toString().equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        // Any value becomes text here, whether a number, a boolean or a whole map, whereas
        // Firebase accepts only a stored string when String is asked for.
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (value instanceof Map && !type.isInstance(value)) {
            return toObject((Map<String, Object>) value, type);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        if (type == boolean.class && value instanceof Boolean) {
            return value;
        }
        if (type.isInstance(value)) {
            return value;
        }
        // Firebase throws its DatabaseException when a conversion fails; this stub throws
        // IllegalArgumentException instead.
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getSimpleName()
                + " to " + type.getName());
    }

    // Creates the object with its no-argument constructor and sets each field named like a key.
    private static Object toObject(Map<String, Object> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || !map.containsKey(field.getName())) {
                        continue;
                    }
                    // Private fields are set even when they have no setter, whereas Firebase's
                    // class mapper works only through public fields and getters and setters.
                    field.setAccessible(true);
                    field.set(object, convert(map.get(field.getName()), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName() + ": " + e, e);
        }
    }
}
