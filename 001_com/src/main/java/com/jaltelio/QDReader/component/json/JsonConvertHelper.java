/*
 * Wraps one shared Gson, taken from QDGsonProvider, in typed converters that turn a JSON string
 * into an object of a given Type. The singleton lives in a holder class, so it is built lazily on
 * the first getInstance call. The JVM's class initialization makes that first build thread-safe.
 */
package com.jaltelio.QDReader.component.json;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;

public class JsonConvertHelper {

    private Gson gson;

    private JsonConvertHelper() {
        AppMethodBeat.i(135839);
        this.gson = QDGsonProvider.getGson();
        AppMethodBeat.o(135839);
    }

    public static JsonConvertHelper getInstance() {
        AppMethodBeat.i(135836);
        JsonConvertHelper singleton = SingletonHolder.INSTANCE;
        AppMethodBeat.o(135836);
        return singleton;
    }

    /**
     * The raw GsonConverter is returned without a type check. The caller must choose T to match
     * targetType, or a ClassCastException appears where the result is used.
     */
    public <T> JsonConverter<T> createConverter(Type targetType) {
        AppMethodBeat.i(135841);
        GsonConverter gsonConverter = new GsonConverter(gson, targetType);
        AppMethodBeat.o(135841);
        return gsonConverter;
    }

    private static class SingletonHolder {
        private static final JsonConvertHelper INSTANCE;

        static {
            AppMethodBeat.i(139409);
            INSTANCE = new JsonConvertHelper();
            AppMethodBeat.o(139409);
        }
    }

    static final class GsonConverter<T> implements JsonConverter<T> {

        final Gson mRealConverter;

        final Type mTargetType;

        GsonConverter(Gson realConverter, Type targetType) {
            mRealConverter = realConverter;
            mTargetType = targetType;
        }

        @Override
        public T convert(String jsonString) {
            AppMethodBeat.i(139698);
            T result = mRealConverter.fromJson(jsonString, mTargetType);
            AppMethodBeat.o(139698);
            return result;
        }

    }
}
