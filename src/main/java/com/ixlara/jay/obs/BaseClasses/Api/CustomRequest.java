/*
 * Volley request that sends a JSON object as its body and parses the reply as a JSON array, which
 * goes to the listener; any parse failure goes to the error listener as a ParseError.
 */
package com.ixlara.jay.obs.BaseClasses.Api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a JSONObject body and reads the answer as a JSONArray.
 */
public class CustomRequest extends JsonRequest<JSONArray> {

    public CustomRequest(int method, String url, JSONObject jsonRequest,
                         Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null jsonRequest sends no body; otherwise the object's toString() text is the body.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to PROTOCOL_CHARSET
            // when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure here becomes a ParseError, for example a reply that is a JSON object
            // rather than an array.
            return Response.error(new ParseError(e));
        }
    }
}
