/*
 * Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database): handed to
 * the listener when a read fails (HTTP status, network or JSON error).
 */
package com.google.firebase.database;

public class DatabaseError {
}
