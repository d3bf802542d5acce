// Stand-in for the Firebase Realtime Database SDK's DatabaseReference: a path in the tree.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.normalize(path + "/" + pathString));
    }

    /**
     * The listener hears the node's value once it is read and again at each change, until it is
     * removed.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.attach(path, listener);
        return listener;
    }

    /**
     * Removes the listener wherever it was attached, not only at this path.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.detach(listener);
    }
}
