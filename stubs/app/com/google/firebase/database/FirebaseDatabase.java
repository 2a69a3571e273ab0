// Stand-in for com.google.firebase.database.FirebaseDatabase: one in-memory JSON tree per database URL, shared by the
// process (the backend replacement writes into it with getInstance(url).getReference(path).setValue(..)); values are
// String, Boolean, Long, Double, Map and List (stored as a map keyed "0", "1", ...).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    final String url;
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<List<String>, List<ValueEventListener>> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        if (url == null || url.isEmpty()) throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
        String key = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        return INSTANCES.computeIfAbsent(key, FirebaseDatabase::new);
    }

    /** A path, or a URL inside this database. */
    public DatabaseReference getReference(String path) {
        String relative = path.startsWith(url) ? path.substring(url.length()) : path;
        return new DatabaseReference(this, parts(relative));
    }

    static List<String> parts(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (part.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + path + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            parts.add(part);
        }
        return parts;
    }

    synchronized DataSnapshot snapshot(List<String> path) {
        Object node = root;
        for (String part : path) node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(node));
    }

    void write(List<String> path, Object value) {
        Object stored = normalize(value);
        Map<ValueEventListener, DataSnapshot> changed = new LinkedHashMap<>();
        synchronized (this) {
            Map<List<String>, Object> before = new HashMap<>();
            for (List<String> at : listeners.keySet()) before.put(at, snapshot(at).getValue());
            if (path.isEmpty()) {
                root.clear();
                if (stored instanceof Map) root.putAll(castMap(stored));
            } else {
                Map<String, Object> parent = root;
                for (String part : path.subList(0, path.size() - 1)) {
                    Object next = parent.get(part);
                    if (!(next instanceof Map)) {
                        if (stored == null) return;
                        next = new LinkedHashMap<String, Object>();
                        parent.put(part, next);
                    }
                    parent = castMap(next);
                }
                if (stored == null) parent.remove(path.get(path.size() - 1)); else parent.put(path.get(path.size() - 1), stored);
                prune(root);
            }
            for (Map.Entry<List<String>, List<ValueEventListener>> entry : listeners.entrySet()) {
                DataSnapshot now = snapshot(entry.getKey());
                if (Objects.equals(before.get(entry.getKey()), now.getValue())) continue;
                for (ValueEventListener listener : entry.getValue()) changed.put(listener, now);
            }
        }
        for (Map.Entry<ValueEventListener, DataSnapshot> e : changed.entrySet()) main.post(() -> deliver(e.getKey(), e.getValue()));
    }

    void listen(List<String> path, ValueEventListener listener) {
        DataSnapshot now;
        synchronized (this) {
            listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
            now = snapshot(path);
        }
        main.post(() -> deliver(listener, now));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        List<ValueEventListener> list = listeners.get(path);
        if (list != null && list.remove(listener) && list.isEmpty()) listeners.remove(path);
    }

    private void deliver(ValueEventListener listener, DataSnapshot snapshot) {
        boolean active;
        synchronized (this) {
            active = false;
            for (List<ValueEventListener> list : listeners.values()) active |= list.contains(listener);
        }
        if (active) listener.onDataChange(snapshot);
    }

    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            return value instanceof Double || value instanceof Float ? (Object) n.doubleValue() : (Object) n.longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) map.put(String.valueOf(e.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            Map<String, Object> map = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Object[]) return normalize(Arrays.asList((Object[]) value));
        throw new DatabaseException("Class " + value.getClass().getName() + " is not supported by this stand-in: write a Map, List, String, Boolean or number");
    }

    private static boolean prune(Map<String, Object> map) {
        map.entrySet().removeIf(e -> e.getValue() instanceof Map && prune(castMap(e.getValue())));
        return map.isEmpty();
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : castMap(node).entrySet()) map.put(e.getKey(), copy(e.getValue()));
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) {
        return (Map<String, Object>) map;
    }
}
