/*
 * Turns a response body into the requested type when its success field is the string "true".
 * Otherwise it throws ResultException with the server's errcode.
 */
package com.quanolin.masterkegel.http;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义的GsonResponseBodyConverter，方便我们对结果进行预处理，例如：处理自定义异常
 */

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "ResponseBodyConverter";
    private final Gson gson;
    private final Type type;

    ResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so it is kept as a string and parsed twice: first as the
        // ResultResponse envelope to read success, then as the target type.
        String response = value.string();
        Log.d("Network", "response>>"+response);
        ResultResponse httpResponse = gson.fromJson(response, ResultResponse.class);
        Log.d(TAG, "convert,success:"+httpResponse.getSuccess());
        if ("true".equals(httpResponse.getSuccess())) {
            return gson.fromJson(response, type);
        }else {
            ErrResponse errResponse = gson.fromJson(response, ErrResponse.class);
            Log.d(TAG, "convert,errResponse:"+errResponse.getErrcode());
            throw new ResultException(errResponse.getErrcode());
        }
    }
}
