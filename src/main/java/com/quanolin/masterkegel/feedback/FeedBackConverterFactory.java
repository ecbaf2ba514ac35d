/*
 * Retrofit converter factory for the feedback calls, backed by one Gson instance. Request values
 * become JSON bodies with the UTF-8 JSON media type. Response bodies go through
 * FeedBackResponseBodyConverter, which returns the parsed object only when the server code is
 * "200" and otherwise throws ResultException. Instances come only from the two create methods,
 * because the constructor is private.
 */
package com.quanolin.masterkegel.feedback;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;

public final class FeedBackConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * A null Gson fails here with NullPointerException, so neither converter is ever handed one.
     */
    private FeedBackConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    public static FeedBackConverterFactory create() {
        return create(new Gson());
    }

    public static FeedBackConverterFactory create(Gson gson) {
        return new FeedBackConverterFactory(gson);
    }


    public boolean containsMultipart(Annotation[] annotations) {
        if (annotations == null) {
            return false;
        }
        for (Annotation annotation : annotations) {
            if (annotation instanceof Multipart) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Serializes with the declared parameter type, so generic type arguments guide Gson and
        // not just the runtime class. The annotations are ignored.
        return value -> RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value, type));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FeedBackResponseBodyConverter<>(gson, type);
    }

}
