/*
 * Holds one shared Gson instance, built once when the class is loaded. Its only customisation is
 * the String adapter registered below.
 */
package com.meltara.speech.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GsonHolder {

    public static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Falls back to the raw JSON text when a value is not a primitive string
        JsonDeserializer<String> converter = new JsonDeserializer<String>() {
            // Example: 12 becomes "12" and true becomes "true"; {"a":1} makes getAsString throw,
            // so a stack trace is printed and the text {"a":1} is returned.
            public String deserialize(JsonElement json, Type typeofT, JsonDeserializationContext context) {
                String s;
                try {
                    s = json.getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                    s = json.toString();
                }
                return s;
            }
        };
        gson = gsonBuilder.registerTypeAdapter(String.class, converter).create();
    }
}
