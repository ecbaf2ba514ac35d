package lib.kegel.core.http;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Answer of a VolleyRequest: the body text on success, the Volley error otherwise. mListener and
 * mErrorListener hold the Volley listeners built for this listener's request.
 */
public abstract class VolleyListener {

    public Response.Listener<String> mListener;
    public Response.ErrorListener mErrorListener;

    protected final Context mContext;

    public VolleyListener(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        mContext = context;
        mListener = listener;
        mErrorListener = errorListener;
    }

    public abstract void onMySuccess(String result);

    public abstract void onMyErr(VolleyError error);

    Response.Listener<String> successListener() {
        mListener = this::onMySuccess;
        return mListener;
    }

    Response.ErrorListener errorListener() {
        mErrorListener = this::onMyErr;
        return mErrorListener;
    }
}
