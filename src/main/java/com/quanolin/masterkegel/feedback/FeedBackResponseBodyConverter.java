/*
 * Turns a feedback response body into the requested type after checking the server's status code.
 * When the status is not "200", it throws ResultException carrying the server's errcode.
 */
package com.quanolin.masterkegel.feedback;

import android.util.Log;

import com.google.gson.Gson;
import com.quanolin.masterkegel.http.FeedBackResponse;
import com.quanolin.masterkegel.http.ErrResponse;
import com.quanolin.masterkegel.http.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class FeedBackResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final String TAG = "FeedBackResponseBodyConverter";

    private final Gson gson;
    private final Type type;

    FeedBackResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value)throws IOException {
        // string() reads and consumes the whole body, so the text is kept here and parsed up to
        // twice below.
        String response = value.string();
        Log.d(TAG, "response>>" + response);
        // The first pass reads only the status envelope, whatever the target type is.
        FeedBackResponse feedBackResponse = gson.fromJson(response, FeedBackResponse.class);
        Log.d(TAG, "convert,success:" + feedBackResponse.getCode());
        if ("200".equals(feedBackResponse.getCode())) {
            return gson.fromJson(response, type);
        }else {
            ErrResponse errResponse = gson.fromJson(response, ErrResponse.class);
            Log.d(TAG, "convert,errResponse:" + errResponse.getErrcode());
            // ResultException is unchecked, so it leaves convert next to the declared IOException.
            // Its message is the error code.
            throw new ResultException(errResponse.getErrcode());
        }
    }
}
