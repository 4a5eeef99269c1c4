// Stand-in for the hosted database's client: a small replacement that reads the whole
// tree from a local JSON file (path in the system property "firebase.database.file").
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
