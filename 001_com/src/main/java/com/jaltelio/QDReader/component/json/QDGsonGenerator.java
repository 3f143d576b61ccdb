/*
 * Builds a Gson instance that tolerates bad input. A factory wraps the adapters it is asked for,
 * so a value that fails to read becomes null. Two deserializers turn JSON trees into org.json
 * objects, and fields marked with the Exclude annotation are left out. createGson returns a fresh
 * instance on every call.
 */
package com.jaltelio.QDReader.component.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.jaltelio.QDReader.repository.json.Exclude;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QDGsonGenerator {

    static Gson createGson() {
        AppMethodBeat.i(116374);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(new SafeTypeAdapterFactory());
        // A JSONObject value is rebuilt by reparsing its JSON text, and a reparse failure gives
        // null. Any other kind of value, such as a string or number, gives an empty JSONObject.
        builder.registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, typeOfT, context) -> {
            AppMethodBeat.i(116387);
            if (json.isJsonObject()) {
                try {
                    JSONObject out = new JSONObject(json.toString());
                    AppMethodBeat.o(116387);
                    return out;
                } catch (JSONException ignore) {
                    AppMethodBeat.o(116387);
                    return null;
                }
            }

            JSONObject jsonObject = new JSONObject();
            AppMethodBeat.o(116387);
            return jsonObject;
        });
        // JSONArray values go through the same reparse, but a value that is not an array gives
        // null rather than an empty array.
        builder.registerTypeAdapter(JSONArray.class, (JsonDeserializer<JSONArray>) (json, typeOfT, context) -> {
            AppMethodBeat.i(116379);
            if (json.isJsonArray()) {
                try {
                    JSONArray out = new JSONArray(json.toString());
                    AppMethodBeat.o(116379);
                    return out;
                } catch (JSONException ignore) {
                    AppMethodBeat.o(116379);
                    return null;
                }
            }

            AppMethodBeat.o(116379);
            return null;
        });
        // setExclusionStrategies applies the strategy to both serialization and deserialization.
        builder.setExclusionStrategies(new ExcludeAnnotationStrategy());

        Gson gson = builder.create();
        AppMethodBeat.o(116374);
        return gson;
    }

    // Skips values that fail to deserialize and yields null instead of aborting.
    static final class SafeTypeAdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            AppMethodBeat.i(111365);
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            TypeAdapter<T> typeAdapter = new TypeAdapter<T>() {
                @Override
                public T read(JsonReader in) throws IOException {
                    AppMethodBeat.i(120558);
                    try {
                        T data = delegate.read(in);
                        AppMethodBeat.o(120558);
                        return data;
                    } catch (IOException e) {
                        in.skipValue();
                        AppMethodBeat.o(120558);
                        return null;
                    } catch (IllegalStateException e) {
                        in.skipValue();
                        AppMethodBeat.o(120558);
                        return null;
                    } catch (JsonSyntaxException e) {
                        in.skipValue();
                        AppMethodBeat.o(120558);
                        return null;
                    }
                }

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    AppMethodBeat.i(120557);
                    try {
                        delegate.write(out, value);
                    } catch (IOException e) {
                        delegate.write(out, null);
                    }
                    AppMethodBeat.o(120557);
                }
            };

            AppMethodBeat.o(111365);
            return typeAdapter;
        }
    }

    // Leaves out fields annotated with @Exclude.
    static final class ExcludeAnnotationStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            AppMethodBeat.i(139592);
            boolean shouldSkipThisField = field.getAnnotation(Exclude.class) != null;

            AppMethodBeat.o(139592);
            return shouldSkipThisField;
        }
    }
}
