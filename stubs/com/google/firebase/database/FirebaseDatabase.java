/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database client):
 * only the members this app calls, reading over the database's REST interface
 * (GET <database url>/.json, see DatabaseReference); no cache, no offline mode, no writes.
 *
 * The database URL is the string resource "firebase_database_url" (the one the real client
 * reads), looked up by name so this class does not depend on the app's R. getInstance() takes no
 * Context, like the real one, so the application context is taken from
 * AssistiveTouchApplication.instance, which is set when the Application object is constructed.
 */
package com.google.firebase.database;

import android.content.Context;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            Context context = AssistiveTouchApplication.instance;
            int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
            instance = new FirebaseDatabase(context.getString(id));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url);
    }
}
