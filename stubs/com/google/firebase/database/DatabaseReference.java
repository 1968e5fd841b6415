/*
 * Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): the
 * database's root. A listener gets one read of the tree at <database url>/.json, made with an HTTP
 * GET on a background thread; the parsed DataSnapshot (or a DatabaseError) is handed
 * to it on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {

    private final String databaseUrl;

    DatabaseReference(String databaseUrl) {
        this.databaseUrl = databaseUrl.replaceAll("/+$", "");
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final DataSnapshot snapshot = fetch();
                mainHandler.post(() -> listener.onDataChange(snapshot));
            } catch (Exception e) {
                final DatabaseError error = new DatabaseError();
                mainHandler.post(() -> listener.onCancelled(error));
            }
        }).start();
    }

    private DataSnapshot fetch() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(databaseUrl + "/.json").openConnection();
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status);
            }
            String body = readAll(connection.getInputStream());
            return new DataSnapshot(null, new JSONTokener(body).nextValue());
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
