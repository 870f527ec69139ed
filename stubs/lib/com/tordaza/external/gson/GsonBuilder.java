// Stands in for the SDK's repackaged copy of GsonBuilder (com.google.gson.GsonBuilder under a shaded
// name); hands on to the served com.google.gson.GsonBuilder with only the members the SDK calls.
package com.tordaza.external.gson;

public final class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public Gson create() {
        return new Gson(builder.create());
    }
}
