/*
 * Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database):
 * both callbacks run on the main thread, see DatabaseReference.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
