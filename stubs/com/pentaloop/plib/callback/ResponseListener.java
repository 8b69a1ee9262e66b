// Replacement for plib's ResponseListener: hears the answer of an ApiClient request.
package com.pentaloop.plib.callback;

import com.android.volley.VolleyError;

public interface ResponseListener {
    void onResponse(String response, String requestTag);

    void onError(VolleyError error);
}
