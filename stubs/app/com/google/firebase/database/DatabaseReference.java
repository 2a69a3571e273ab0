// Stand-in for com.google.firebase.database.DatabaseReference: a location in a FirebaseDatabase stand-in's in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** Null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new java.util.ArrayList<>(path);
        child.addAll(FirebaseDatabase.parts(pathString));
        return new DatabaseReference(database, child);
    }

    /** Writes (null deletes) and lets the listeners of changed locations hear of it on the main thread. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    /** The data here; for a database on the backend replacement, read from the server first. */
    public Task<DataSnapshot> get() {
        if (!database.remote()) return Tasks.forResult(database.snapshot(path));
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        Thread reader = new Thread(() -> {
            DatabaseError error = database.refresh(path);
            if (error != null) source.setException(error.toException()); else source.setResult(database.snapshot(path));
        }, "FirebaseDatabase-get");
        reader.setDaemon(true);
        reader.start();
        return source.getTask();
    }

    /** Hears the current data at once (on the main thread) and then every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    @Override
    public String toString() {
        return database.url + "/" + String.join("/", path);
    }
}
