/*
 * Parses JSON with a new Gson instance into the runtime class of a sample object.
 */
package com.example.zestbrains.m1.restapi;

import com.google.gson.Gson;

public class GsonParsing<T> {

    public Object parseJsonObject(String response, T object) {
        // The object argument supplies only its class, so it must be non-null, and the caller has
        // to cast the result.
        return new Gson().fromJson(response, object.getClass());
    }
}
