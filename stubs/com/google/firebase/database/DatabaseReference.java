// Stand-in for the hosted database's client: a small replacement that reads the whole
// tree from a local JSON file (path in the system property "firebase.database.file").
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }
}
