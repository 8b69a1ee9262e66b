// Replacement for plib's ApiClient: startSession asks the profile server, whose URL the app names in its
// manifest meta-data com.pentaloop.plib.PROFILE_URL, with one Volley GET, and hands the answer to the listener
// on the main looper.
package com.pentaloop.plib;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.pentaloop.plib.callback.ResponseListener;

public final class ApiClient {
    private static final String PROFILE_URL = "com.pentaloop.plib.PROFILE_URL";
    private static final String SESSION_TAG = "startSession";

    private ApiClient() {
    }

    public static void startSession(Context context, final ResponseListener listener) {
        String url;
        try {
            url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(PROFILE_URL);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A queue of its own for this one uncached request, stopped once the answer is in.
        final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                listener.onResponse(response, SESSION_TAG);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                listener.onError(error);
            }
        });
        request.setTag(SESSION_TAG);
        queue.add(request);
    }
}
