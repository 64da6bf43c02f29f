/*
 * Parses JSON with a new Gson on each call; for lists, listType must carry the element type, e.g.
 * one built with TypeToken, or the elements are not parsed into T.
 */
package utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

    public static <T> List<T> getListFromGSon(String json, Type listType) {
        return new Gson().fromJson(json, listType);
    }

    public static <T> T getFromGSon(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
