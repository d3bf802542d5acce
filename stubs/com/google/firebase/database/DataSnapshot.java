// Stand-in for the Firebase Realtime Database SDK's DataSnapshot: a node's JSON value, mapped onto
// classes with Gson (field names are the JSON keys).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /**
     * Null when the node is absent.
     */
    public <T> T getValue(Class<T> valueType) {
        return convert(valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        Type type = ((ParameterizedType) typeIndicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return convert(type);
    }

    private <T> T convert(Type type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(value, type);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert " + value + " to " + type, e);
        }
    }
}
