/*
 * Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database): the
 * reason a read failed (HTTP status, network or JSON error), as a message.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
