/*
 * Takes one named child out of a JSON object string and returns it as text. Both public methods
 * share the private lookup in child, which parses the whole string on each call and turns every
 * failure into null.
 */
package com.ixtalor.qingkcloud.helper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * JSON 取值工具
 */
public class GsonUtils {

    /**
     * Returns one child of a JSON object as text: an object or array as its JSON, a string,
     * number or boolean as its plain value (so "ret":"100" and "ret":100 both give "100", and
     * "msg" comes back without quotes). Returns null when the input is null or not a JSON
     * object, the key is missing, or its value is JSON null.
     */
    public static String getNoteJsonString(String json, String key) {
        JsonElement element = child(json, key);
        if (element == null) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    /**
     * The plain string value of one child (no quotes); an object or array comes back as JSON.
     * Null in the same cases as getNoteJsonString.
     */
    public static String getJsonString(String json, String key) {
        return getNoteJsonString(json, key);
    }

    private static JsonElement child(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        try {
            // The whole document is parsed on every call, so reading several keys from one string
            // parses it once per key.
            JsonElement root = new JsonParser().parse(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement element = ((JsonObject) root).get(key);
            // A key present with the value JSON null is treated the same as a missing key.
            if (element == null || element.isJsonNull()) {
                return null;
            }
            return element;
        } catch (JsonParseException e) {
            PrintLog.printError("GsonUtils", "bad json for key " + key + ": " + e.getMessage());
            return null;
        }
    }
}
