/*
 * Sends form-encoded POSTs. send creates the shared queue on first use, builds a StringRequest
 * whose callbacks go to the listener's onMySuccess and onMyErr, and queues it under the tag.
 */
package lib.kegel.core.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quanolin.masterkegel.app.KegelApplication;

import java.util.Map;

/**
 * Form POSTs on the application's Volley queue. The tag lets a screen cancel its requests
 * (RequestQueue.cancelAll(tag)).
 */
public class VolleyRequest {

    private VolleyRequest() {
    }

    public static void send(Context context, String url, String tag, final Map<String, String> params,
                            VolleyListener listener) {
        // Created from the application context, so the queue does not hold on to the calling
        // screen.
        if (KegelApplication.requestQueue == null) {
            KegelApplication.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                listener.successListener(), listener.errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        request.setTag(tag);
        KegelApplication.requestQueue.add(request);
    }
}
