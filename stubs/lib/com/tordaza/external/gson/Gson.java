// Stands in for the SDK's repackaged copy of Gson (com.google.gson.Gson under a shaded name);
// hands on to the served com.google.gson.Gson with only the members the SDK calls.
package com.tordaza.external.gson;

import java.lang.reflect.Type;

public final class Gson {
    private final com.google.gson.Gson gson;

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
