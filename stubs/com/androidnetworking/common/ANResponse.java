// Stand-in for Fast Android Networking's ANResponse: the parsed result or the error.
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

public class ANResponse {
    private final Object result;
    final ANError error;

    ANResponse(Object result, ANError error) {
        this.result = result;
        this.error = error;
    }

    /** A JSONArray, JSONObject or String, as the request asked. */
    public Object getResult() {
        return result;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
