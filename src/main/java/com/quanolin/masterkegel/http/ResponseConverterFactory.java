/*
 * Gson-backed Retrofit converter factory that writes request values as JSON. Its response side
 * applies ResponseBodyConverter's rule that success must be "true". It matches
 * FeedBackConverterFactory except for that response check, and instances come only through create,
 * with a default or a supplied Gson.
 */
package com.quanolin.masterkegel.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;

public final class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * A null Gson fails here with NullPointerException instead of later inside a converter.
     */
    private ResponseConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    public static ResponseConverterFactory create() {
        return create(new Gson());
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
        // Gson uses the declared type, and each body gets the UTF-8 JSON media type.
        return value -> RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value, type));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseBodyConverter<>(gson, type);
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }
}
