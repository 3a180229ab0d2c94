/*
 * Wraps fastjson's static JSON calls to parse text into typed objects or lists, to serialize
 * objects, and to test whether text holds a JSON object or array.
 */
package cn.com.velbevan.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON through fastjson, which also reads the date strings the server sends into Date fields.
 */
public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static boolean isJSONObject(String json) {
        // Parses the whole text. Invalid JSON makes parse return null, and null is no instance, so
        // the result is false.
        return parse(json) instanceof JSONObject;
    }

    public static boolean isJSONArray(String json) {
        // A top-level array such as "[1,2]" gives true here and false in isJSONObject.
        return parse(json) instanceof JSONArray;
    }

    private static Object parse(String json) {
        try {
            return JSON.parse(json);
        } catch (Exception e) {
            return null;
        }
    }
}
