// Stand-in for com.google.firebase.database.FirebaseDatabase: one in-memory JSON tree per database URL, shared by the
// process (the backend replacement writes into it with getInstance(url).getReference(path).setValue(..)); values are
// String, Boolean, Long, Double, Map and List (stored as a map keyed "0", "1", ...).
// A database on http://127.0.0.1 (the backend replacement's) is kept in step with the server: while listeners are
// attached, a background thread reads each listened path as <url>/<path>.json?auth=<signed-in user's token> every
// half second and writes what it gets into the tree, so the listeners hear the changes on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    final String url;
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<List<String>, List<ValueEventListener>> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Thread poller;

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
        // The SDK's getReference takes only a path and leaves full URLs to getReferenceFromUrl;
        // here a string that starts with this database's URL has that prefix cut off, so a URL
        // works as well.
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
        if (remote()) startPolling();
    }

    boolean remote() {
        return url.startsWith("http://127.0.0.1:") || url.startsWith("http://127.0.0.1/");
    }

    private synchronized void startPolling() {
        if (poller != null) return;
        poller = new Thread(this::poll, "FirebaseDatabase-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private void poll() {
        while (true) {
            List<List<String>> paths;
            synchronized (this) {
                if (listeners.isEmpty()) {
                    poller = null;
                    return;
                }
                paths = new ArrayList<>(listeners.keySet());
            }
            for (List<String> path : paths) {
                DatabaseError error = refresh(path);
                if (error != null) cancel(path, error);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                synchronized (this) {
                    poller = null;
                }
                return;
            }
        }
    }

    /**
     * Reads a path from the server into the tree (off the main thread). Returns why the server refused it, or null;
     * an unreachable server leaves the tree as it was.
     */
    DatabaseError refresh(List<String> path) {
        HttpURLConnection connection = null;
        try {
            String token = idToken();
            String query = token == null ? "" : "?auth=" + URLEncoder.encode(token, "UTF-8");
            connection = (HttpURLConnection) new URL(url + "/" + String.join("/", path) + ".json" + query).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int status = connection.getResponseCode();
            if (status == 401 || status == 403) return DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED);
            if (status == 404) {
                write(path, null);
            } else if (status / 100 == 2) {
                write(path, fromJson(new JSONTokener(read(connection.getInputStream())).nextValue()));
            }
        } catch (IOException | JSONException e) {
            // Offline or a garbled answer: keep the last known data, as the SDK does.
        } finally {
            if (connection != null) connection.disconnect();
        }
        return null;
    }

    private static String idToken() {
        try {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            return user == null ? null : user.getIdToken(false).getResult().getToken();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /** The server refused a path: its listeners are removed and told so on the main thread. */
    private void cancel(List<String> path, DatabaseError error) {
        List<ValueEventListener> cancelled;
        synchronized (this) {
            cancelled = listeners.remove(path);
        }
        if (cancelled == null) return;
        for (ValueEventListener listener : cancelled) main.post(() -> listener.onCancelled(error));
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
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
        // The SDK refuses arrays and asks for Lists; this stub writes an Object[] as the List of
        // its elements.
        if (value instanceof Object[]) return normalize(Arrays.asList((Object[]) value));
        // The SDK also maps plain Java objects to maps through their public fields and getters;
        // this stub throws for any class not handled above.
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
