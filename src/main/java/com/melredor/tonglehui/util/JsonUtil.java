package com.melredor.tonglehui.util;

/**
 * JSON to beans and back through the shared Gson of AppGlobals, so AppGlobals.init must have run.
 */
public class JsonUtil {

    private static final JsonUtil instance = new JsonUtil();

    private JsonUtil() {
    }

    public static JsonUtil getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return AppGlobals.getGson().fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return AppGlobals.getGson().toJson(src);
    }
}
