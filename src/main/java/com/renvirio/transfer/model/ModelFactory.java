/*
 * Turns JSON text into model objects through one shared Gson instance, created lazily on the first
 * getInstance call under the class lock.
 */
package com.renvirio.transfer.model;

import com.google.gson.Gson;

/**
 * Builds the models from the services' JSON; the model fields carry the JSON keys.
 */
public class ModelFactory {

    private static ModelFactory sInstance;

    private Gson mGson = new Gson();

    public static synchronized ModelFactory getInstance() {
        if (sInstance == null) {
            sInstance = new ModelFactory();
        }
        return sInstance;
    }

    public <T> T create(String json, Class<T> cls) {
        return mGson.fromJson(json, cls);
    }
}
