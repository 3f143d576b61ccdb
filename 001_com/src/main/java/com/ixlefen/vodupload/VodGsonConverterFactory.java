/*
 * Retrofit converter factory that hands one shared Gson instance to the request and response
 * converters it creates. Retrofit asks the factory for a converter per declared parameter or
 * return type. Requests get a Gson TypeAdapter resolved for that exact type. Responses get the
 * Gson object plus the raw type, and the response converter does the decoding from there.
 */
package com.ixlefen.vodupload;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class VodGsonConverterFactory extends Converter.Factory {
    public static VodGsonConverterFactory create() {
        AppMethodBeat.i(41471);
        VodGsonConverterFactory vodGsonConverterFactory = createWithGson(new Gson());
        AppMethodBeat.o(41471);
        return vodGsonConverterFactory;
    }

    /**
     * Set once in the private constructor; both converter kinds share it, so custom Gson settings
     * apply in both directions.
     */
    private final Gson gson;

    /**
     * Fails fast with a NullPointerException on a null Gson. The trace exit call comes before the
     * throw, so the entry and exit markers still pair up.
     */
    public static VodGsonConverterFactory createWithGson(Gson gson2) {
        AppMethodBeat.i(41477);
        if (gson2 == null) {
            NullPointerException nullPointerException = new NullPointerException("gson == null");
            AppMethodBeat.o(41477);
            throw nullPointerException;
        }
        VodGsonConverterFactory vodGsonConverterFactory = new VodGsonConverterFactory(gson2);
        AppMethodBeat.o(41477);
        return vodGsonConverterFactory;
    }

    private VodGsonConverterFactory(Gson gson2) {
        this.gson = gson2;
    }

    /**
     * The adapter is looked up per type through TypeToken, so generic types such as
     * HttpResponse<Signature> keep their type arguments.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        AppMethodBeat.i(41480);
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        VODGsonRequestBodyConverter converter = new VODGsonRequestBodyConverter(this.gson, adapter);
        AppMethodBeat.o(41480);
        return converter;
    }

    /**
     * Unlike the request side, no adapter is resolved here; the converter receives the Type and
     * resolves it itself.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        AppMethodBeat.i(41478);
        VODGsonResponseBodyConverter converter = new VODGsonResponseBodyConverter(this.gson, type);
        AppMethodBeat.o(41478);
        return converter;
    }
}
