/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): one node
 * of the JSON tree read by DatabaseReference. getValue() gives String, Long, Double, Boolean,
 * Map<String, Object> for an object, List<Object> for an array, or null; children are listed in
 * the order of the response.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object json;
    private final List<DataSnapshot> children = new ArrayList<>();

    DataSnapshot(String key, Object json) {
        this.key = key;
        this.json = json;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            // Children keep the key order of the REST response as parsed by org.json. The Firebase
            // client instead orders a snapshot's children by key unless a query orders them
            // otherwise.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String childKey = keys.next();
                children.add(new DataSnapshot(childKey, object.opt(childKey)));
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    children.add(new DataSnapshot(String.valueOf(i), array.opt(i)));
                }
            }
        }
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return toValue(json);
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    public long getChildrenCount() {
        return children.size();
    }

    private static Object toValue(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String childKey = keys.next();
                map.put(childKey, toValue(object.opt(childKey)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
