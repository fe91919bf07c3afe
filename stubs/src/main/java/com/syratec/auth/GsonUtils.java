// Stand-in for the maker's auth-config library: its Gson set-up; an interface-typed value is written as
// {"type": <class name>, "data": <value>} and read back as that class.
package com.syratec.auth;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * getGsonBuilder gives a plain GsonBuilder, and InterfaceAdapter stores a value's runtime class
 * name beside its data so the value is read back as that class.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static GsonBuilder getGsonBuilder() {
        return new GsonBuilder();
    }

    public static class InterfaceAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {
        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("type", src.getClass().getName());
            json.add("data", context.serialize(src));
            return json;
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            try {
                return context.deserialize(object.get("data"), Class.forName(object.get("type").getAsString()));
            } catch (ClassNotFoundException | NullPointerException e) {
                throw new JsonParseException("No type of " + typeOfT, e);
            }
        }
    }
}
