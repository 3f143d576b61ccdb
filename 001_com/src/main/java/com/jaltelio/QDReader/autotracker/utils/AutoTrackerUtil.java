/*
 * Static helpers for the auto-tracker: turning an object into a map by a JSON round trip,
 * URL-encoding strings that begin with one of several scheme prefixes, reading the debuggable
 * flag, and finding and reading a field by name through reflection up the class chain. Gson and
 * JsonParser instances are cached per thread, and getGson and getJsonParser create one on a
 * thread's first call and reuse it afterwards. toMap chains getGson, parseJsonObject and
 * fromJsonToken, and getFieldValue builds on findField. Most methods catch failures and return
 * null, false or the input unchanged instead of throwing.
 */
package com.jaltelio.QDReader.autotracker.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;

public class AutoTrackerUtil {
    /**
     * One Gson per thread, created on demand by getGson, so each instance is only used by the
     * thread that made it.
     */
    private static ThreadLocal<Gson> gsonLocal = new ThreadLocal<>();
    /**
     * One JsonParser per thread, created on demand by getJsonParser in the same way.
     */
    private static ThreadLocal<JsonParser> parserLocal = new ThreadLocal<>();

    /**
     * 对象转换成 Map 类型，需要能够被序列化才行
     */
    @Nullable
    public static Map<String, Object> toMap(@NonNull Object object) {
        Map map;
        try {
            // Gson's default exclusions apply, so static and transient fields never reach the map.
            String json = getGson().toJson(object);
            // The result is null when the serialized form is not a JSON object, for example a
            // plain string or number.
            JsonObject jsonObject = parseJsonObject(json);
            // The anonymous TypeToken subclass carries the generic Map<String, Object> type to
            // Gson, which then turns JSON numbers into Double by default, so an int field holding
            // 3 comes back as 3.0.
            map = fromJsonToken(jsonObject, new TypeToken<Map<String, Object>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }

    public static String encodeIfUrl(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        if (data.startsWith("http://")
                || data.startsWith("https://")
                || data.startsWith("Http://")
                || data.startsWith("Https://")
                || data.startsWith("qdreader://")
                || data.startsWith("QDReader://")
                || data.startsWith("qdgame://")
                || data.startsWith("QDGame://")
        ) {
            try {
                // URLEncoder uses form encoding, so spaces become '+' rather than %20.
                data = URLEncoder.encode(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * 判断应用是否可调试
     */
    public static boolean isDebuggable(Context context) {
        try {
            // Any exception, such as a null context, falls through to false.
            return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Walks from the object's runtime class up through each superclass, stopping before Object, so
     * private fields declared in parents are found too. The first match wins, so a subclass field
     * hides a parent field of the same name. Returns null for an empty name, a null object, a name
     * found nowhere, or a reflection failure.
     */
    @Nullable
    public static Field findField(@NonNull Object originField,
                                  @NonNull String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        if (originField == null) {
            return null;
        }
        Class targetClass = originField.getClass();
        //循环向父类比对变量是否存在
        while (targetClass != Object.class) {
            try {
                // getDeclaredField sees fields of any access level but only those declared by this
                // exact class, which is why the loop moves upward.
                return targetClass.getDeclaredField(name);
            } catch (NoSuchFieldException ignore) {
            } catch (NullPointerException ignore) {
                ignore.printStackTrace();
                break;
            } catch (SecurityException ignore) {
                ignore.printStackTrace();
                return null;
            } catch (Exception ignore) {
                ignore.printStackTrace();
                return null;
            }

            targetClass = targetClass.getSuperclass();
        }

        return null;
    }

    /**
     * Forces accessibility so private fields can be read. Null comes back both when the field is
     * missing and when its value is null, so callers cannot tell these two cases apart.
     */
    @Nullable
    public static Object getFieldValue(@NonNull Object originFiled,
                                       @NonNull String name) {
        Field field = findField(originFiled, name);

        if (field == null) {
            return null;
        }

        field.setAccessible(true);
        Object value;
        try {
            value = field.get(originFiled);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return value;
    }

    @NonNull
    public static Gson getGson() {
        Gson gson = gsonLocal.get();
        if (gson == null) {
            gson = new Gson();
            gsonLocal.set(gson);
        }
        return gson;
    }

    @NonNull
    public static JsonParser getJsonParser() {
        JsonParser parser = parserLocal.get();
        if (parser == null) {
            parser = new JsonParser();
            parserLocal.set(parser);
        }

        return parser;
    }

    @Nullable
    public static <T> T fromJsonToken(@NonNull JsonElement element,
                                      @NonNull TypeToken<T> typeToken) {
        try {
            // A mismatch between the JSON and T is caught, and the method returns null.
            return getGson().fromJson(element, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static <T> T fromJsonClass(@NonNull JsonElement element,
                                      @NonNull Class<T> tClass) {
        try {
            return getGson().fromJson(element, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public static JsonObject parseJsonObject(@NonNull String json) {
        // Returns null for empty input, malformed JSON, or a top level that is not an object. For
        // example, "[1,2]" makes getAsJsonObject throw, and that exception is caught below.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JsonParser parser = getJsonParser();

        JsonObject o;
        try {
            o = parser.parse(json).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return o;
    }
}
