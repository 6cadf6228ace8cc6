/*
 * Wraps Volley so a screen can send one HTTP call with a JSON object, a JSON array, a form map or
 * no body, show an optional progress dialog, and get the reply back as text plus an HTTP status
 * through a callback. A caller builds an instance with one of the constructors, which fixes the
 * URL, method, progress flag, body and callback, and then calls one make method. Each make method
 * first checks NetworkUtils.isNetworkAvailable and returns silently when it is false; otherwise it
 * shows progress, and most then build a Volley request whose overrides set headers and turn the
 * raw NetworkResponse into a result while recording STATUS_CODE, and queue it through addRequest.
 * When Volley delivers, the listener dismisses progress and calls onResponse or
 * onResponseWithBundle with the body text and STATUS_CODE, while failures go through handOnError
 * or are read in place. STATUS_CODE and the request fields belong to the instance, so reusing one
 * instance for several calls shares that state.
 */
package com.ixlara.jay.obs.BaseClasses.Api;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;
import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.BaseClasses.Common.Utility.NetworkUtils;
import com.ixlara.jay.obs.BaseClasses.Common.Utility.ProgressDialogUtils;
import com.ixlara.jay.obs.OBSAplication;
import com.ixlara.jay.obs.R;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OBSRequest {

    /**
     * Callers pass one of these as the method argument of a constructor; each is the matching
     * Volley Request.Method code, so METHOD can be handed to Volley unchanged.
     */
    public static final int METHOD_GET = Request.Method.GET;
    public static final int METHOD_POST = Request.Method.POST;

    public static final int METHOD_PUT = Request.Method.PUT;
    public static final int METHOD_DELETE = Request.Method.DELETE;
    public static final int METHOD_PATCH = Request.Method.PATCH;

    /**
     * Handed as is to every Volley request built here, except in makeRequestPaymentJSON, which
     * posts regardless of this value.
     */
    private int METHOD;
    private String URL;
    /**
     * When false, showProgress and dismisProgress skip every call to progressDialogUtils, so no
     * dialog is shown or dismissed for this instance.
     */
    private boolean showProgress;
    private OnResponse onResponse;
    Pref_Common prf;
    private Context context;
    private ProgressDialogUtils progressDialogUtils;
    /**
     * Last HTTP status this instance saw. The parseNetworkResponse overrides write it while Volley
     * parses, before delivery, and the error paths write it from error.networkResponse; the
     * success listeners then read it. It starts at 0, and a path that never writes it passes on
     * whatever value it already holds, which is 0 for a fresh instance.
     */
    private int STATUS_CODE;
    /**
     * Each constructor fills at most one of the two bodies and leaves the other null: the object
     * methods send jsonObjParam, and makeJsonArrayRequest alone sends jsonArrayParam.
     */
    private JSONObject jsonObjParam = null;
    private JSONArray jsonArrayParam = null;
    /**
     * Each make method stores the request it builds in one of these fields before queueing it,
     * replacing any request an earlier call on the same instance stored there.
     */
    StringRequest stringRequest, postRequest;
    JsonObjectRequest jsonObjectRequest;
    JsonArrayRequest jsonArrayRequest;
    CustomRequest customRequest;
    private Dialog dialogs = null;

    /**
     * Set only by the first two constructors and passed back untouched as the third argument of
     * onResponseWithBundle.onSuccess, so a caller can tell its replies apart.
     */
    private Bundle bundle;
    private OnResponseWithBundle onResponseWithBundle;

    /**
     * Array-body constructor for the bundle callback: onResponse is set to null, so handOnError
     * reports failures to no callback and only successes reach onResponseWithBundle.
     */
    public OBSRequest(Context c, String url, int method, boolean sp, JSONArray jsonParam, Bundle b, OnResponseWithBundle response) {
        // prf is later read in getHeaders by makeJsonObjectRequest and
        // makeRegisterJsonObjectRequest to build the bearer token header.
        prf = new Pref_Common(c);
        this.URL = url;
        this.METHOD = method;
        this.showProgress = sp;
        this.jsonArrayParam = jsonParam;
        this.onResponseWithBundle = response;
        this.onResponse = null;
        this.context = c;
        this.bundle = b;
        dialogs = new Dialog(c);
        progressDialogUtils = new ProgressDialogUtils(c);
    }

    /**
     * Takes a Gson JsonObject, while Volley's JsonObjectRequest works with org.json, so the body
     * is moved across by printing it to text and parsing that text again. As above, onResponse is
     * null here.
     */
    public OBSRequest(Context c, String url, int method, boolean sp, JsonObject jsonParam, Bundle b, OnResponseWithBundle response) {
        prf = new Pref_Common(c);
        this.URL = url;
        this.METHOD = method;
        this.showProgress = sp;
        // If jsonParam is null, toString throws; if its text fails to parse, JSONObject throws.
        // Either way the exception is printed and jsonObjParam stays null, so a later request goes
        // out with no body instead of the constructor failing.
        try {
            this.jsonObjParam = new JSONObject(jsonParam.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.onResponseWithBundle = response;
        this.onResponse = null;
        this.context = c;
        this.bundle = b;
        dialogs = new Dialog(c);
        progressDialogUtils = new ProgressDialogUtils(c);
    }

    /**
     * Fills the same fields as the constructor that follows it; the final boolean is not stored in
     * any field.
     */
    public OBSRequest(Context c, String url, int method, boolean sp, JSONObject jsonParam, OnResponse response, boolean flag) {
        prf = new Pref_Common(c);
        this.URL = url;
        this.METHOD = method;
        this.showProgress = sp;
        this.jsonObjParam = jsonParam;
        this.onResponse = response;
        this.context = c;
        this.bundle = null;
        dialogs = new Dialog(c);
        progressDialogUtils = new ProgressDialogUtils(c);
    }

    /**
     * Object-body constructor for the plain OnResponse callback; bundle is null and
     * onResponseWithBundle keeps its default of null, so only onResponse is ever called.
     */
    public OBSRequest(Context c, String url, int method, boolean sp, JSONObject jsonParam, OnResponse response) {
        prf = new Pref_Common(c);
        this.URL = url;
        this.METHOD = method;
        this.showProgress = sp;
        this.jsonObjParam = jsonParam;
        this.onResponse = response;
        this.context = c;
        this.bundle = null;
        dialogs = new Dialog(c);
        progressDialogUtils = new ProgressDialogUtils(c);
    }

    /**
     * Array-body constructor for the plain callback, pairing with makeJsonArrayRequest.
     */
    public OBSRequest(Context c, String url, int method, boolean sp, JSONArray jsonParam, OnResponse response) {
        prf = new Pref_Common(c);
        this.URL = url;
        this.METHOD = method;
        this.showProgress = sp;
        this.jsonArrayParam = jsonParam;
        this.onResponse = response;
        this.context = c;
        this.bundle = null;
        dialogs = new Dialog(c);
        progressDialogUtils = new ProgressDialogUtils(c);
    }

    //General purpose method for JsonObject request
    public void makeJsonCustomObjectToArray() {
        // With no network the method returns before showing progress, so neither the dialog nor
        // any callback is touched and the caller hears nothing back.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;
            showProgress();

            // Sends jsonObjParam and expects a JSON array in reply.
            customRequest = new CustomRequest(this.METHOD, this.URL, jsonObjParam, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.e("VOLLY_RESPONSE", "response : " + response);
                    dismisProgress();
                    // Only onResponse is told here, not onResponseWithBundle. No code on this path
                    // writes STATUS_CODE, which is private to this class, so the status passed is
                    // whatever this instance last recorded, 0 if none.
                    if (onResponse != null) {
                        onResponse.onSuccess(response.toString(), STATUS_CODE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                    Log.d("Response error", "" + error.getMessage());
                    try {
                        Log.e("VOLLY_RESPONSE", "error message : " + error.getMessage());
                        handOnError(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // addRequest only queues the request and returns at once; the listeners above run
            // later, when Volley finishes the call.
            addRequest(customRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void makeJsonObjectRequestWithArrayReponse() {

        // Sends jsonObjParam with no extra headers and parses a JSON object reply, but its
        // listeners only log and dismiss progress, so neither callback is told of success or
        // failure.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;
            showProgress();

            jsonObjectRequest = new JsonObjectRequest(this.METHOD, this.URL, this.jsonObjParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dismisProgress();
                            Log.e("VOLLY_RESPONSE", "response : " + response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // An empty map adds no headers of its own; the JSON Content-Type still comes
                    // from JsonObjectRequest, which reports its body type as application/json;
                    // charset=utf-8.
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    dismisProgress();
                    // Recorded before the body is parsed so that any listener reading STATUS_CODE
                    // after delivery sees this status.
                    STATUS_CODE = response.statusCode;
                    Log.e("VOLLY_RESPONSE", "statusCode : " + STATUS_CODE);
                    try {
                        // Status routing, shared by every JSON object parser in this class: 200,
                        // 201 and 304 read the body, 204 yields an empty object, and 422 becomes a
                        // ParseError that Volley hands to the error listener.
                        if (STATUS_CODE == HttpURLConnection.HTTP_OK || STATUS_CODE == HttpURLConnection.HTTP_CREATED || STATUS_CODE == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            // The brace test keeps bodies that cannot be an object away from the
                            // parser: an empty body or "OK" yields {}, and so does "[1,2]", while
                            // "{"a":1}" is parsed as sent.
                            if (jsonString != null && jsonString.contains("{") && jsonString.contains("}")) {
                                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } else {
                                return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                            }
                        } else if (STATUS_CODE == HttpURLConnection.HTTP_NO_CONTENT) {
                            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                        } else if (STATUS_CODE == 422) {
                            return Response.error(new ParseError(response));
                        } else {
                            showErrorMessage();
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that has both braces but is not valid JSON, such as "x{y}", makes
                        // new JSONObject throw and ends up here as a ParseError holding this
                        // response.
                        return Response.error(new ParseError(response));
                    }
                }

                // Same status-to-message table as the class's own showErrorMessage, declared on
                // the anonymous request so that the parser above calls this copy.
                private void showErrorMessage() {
                    try {
                        String errorMsg = context.getResources().getString(R.string.error_message_unexpected);
                        switch (STATUS_CODE) {
                            case HttpURLConnection.HTTP_FORBIDDEN:
                                errorMsg = context.getResources().getString(R.string.error_message_for_403);
                                break;
                            case HttpURLConnection.HTTP_NOT_FOUND:
                                errorMsg = context.getResources().getString(R.string.error_message_for_404);
                                break;
                            case HttpURLConnection.HTTP_BAD_METHOD:
                                errorMsg = context.getResources().getString(R.string.error_message_for_405);
                                break;
                            case 429:
                                errorMsg = context.getResources().getString(R.string.error_message_for_429);
                                break;
                            case HttpURLConnection.HTTP_UNAUTHORIZED:
                                errorMsg = context.getResources().getString(R.string.error_message_for_401);
                                break;
                            case HttpURLConnection.HTTP_BAD_REQUEST:
                                errorMsg = context.getResources().getString(R.string.error_message_for_400);
                                break;
                            case HttpURLConnection.HTTP_UNSUPPORTED_TYPE:
                                errorMsg = context.getResources().getString(R.string.error_message_for_415);
                                break;
                            case HttpURLConnection.HTTP_GONE:
                                errorMsg = context.getResources().getString(R.string.error_message_for_410);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            addRequest(jsonObjectRequest);

        } catch (Exception e) {
            // Anything thrown while building or queueing the request is printed, and the dialog
            // shown above is dismissed so it is not left on screen.
            e.printStackTrace();
            dismisProgress();
        }
    }

    public void makeStringRequest() {

        // Sends no body and no extra headers and passes the reply on as plain text. Like the two
        // form methods, its error listener reads the server's body itself and calls handOnError
        // only when no response arrived.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;
            showProgress();

            stringRequest = new StringRequest(METHOD, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismisProgress();
                    Log.e("VOLLY_RESPONSE", "response : " + response);
                    if (onResponse != null) {
                        // STATUS_CODE already holds this reply's status, because
                        // parseNetworkResponse below writes it before Volley delivers the result
                        // to this listener.
                        onResponse.onSuccess(response, STATUS_CODE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                    // networkResponse is null for timeouts and connection failures.
                    if (error.networkResponse == null) {
                        handOnError(error);
                        return;
                    }
                    try {
                        Log.e("VOLLY_RESPONSE", "error message : " + error.getMessage());
                        String responseBody = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                        Log.e("VOLLY_RESPONSE", "error data : " + responseBody);
                        // Stored so that STATUS_CODE matches the status handed to onError in the
                        // next call.
                        STATUS_CODE = error.networkResponse.statusCode;

                        if (onResponse != null)
                            onResponse.onError(responseBody, STATUS_CODE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // An empty map sends no Accept or Authorization header, unlike
                    // makeJsonObjectRequest.
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    dismisProgress();
                    STATUS_CODE = response.statusCode;
                    Log.e("VOLLY_RESPONSE", "statusCode : " + STATUS_CODE);
                    try {

                        // For 200, 201 and 304 the body is decoded with the charset named in
                        // Content-Type; HttpHeaderParser.parseCharset falls back to ISO-8859-1
                        // when the header names none.
                        if (STATUS_CODE == HttpURLConnection.HTTP_OK || STATUS_CODE == HttpURLConnection.HTTP_CREATED || STATUS_CODE == HttpURLConnection.HTTP_NOT_MODIFIED) {

                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                        } else if (STATUS_CODE == HttpURLConnection.HTTP_NO_CONTENT) {
                            // A 204 carries no body, so callers get empty text.
                            return Response.success("", HttpHeaderParser.parseCacheHeaders(response));
                        } else if (STATUS_CODE == 422) {
                            // Turning 422 into a ParseError that carries this response means the
                            // error listener above finds error.networkResponse set, so onError
                            // receives the body and status 422.
                            return Response.error(new ParseError(response));
                        } else {
                            showErrorMessage();
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Response.error(new ParseError(response));
                    }
                }
            };

            addRequest(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
            dismisProgress();
        }
    }


    public void makeformdataRequest() {
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;

            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //General purpose method for JsonObject request
    public void makeJsonObjectRequest() {
        // Main authenticated JSON call: sends jsonObjParam with Accept, bearer Authorization and
        // Content-Type headers, and reports the reply as text to whichever callback the
        // constructor set.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;

            showProgress();
            // A null jsonObjParam is logged as "null" and sends no body.
            Log.d("request", "" + jsonObjParam);
            jsonObjectRequest = new JsonObjectRequest(this.METHOD, this.URL, this.jsonObjParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dismisProgress();
                            Log.e("VOLLY_RESPONSE", "response : " + response);
                            // Both callbacks are tried one after the other, but each constructor
                            // leaves one of them null, so at most one fires per reply.
                            if (onResponse != null)
                                onResponse.onSuccess(response.toString(), STATUS_CODE);

                            if (onResponseWithBundle != null)
                                onResponseWithBundle.onSuccess(response.toString(), STATUS_CODE, bundle);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                    handOnError(error);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    // getHeaders runs when Volley prepares the connection, not at construction, so
                    // the token is whatever is stored under Authorization_Token at send time.
                    headers.put("Authorization", "Bearer " + prf.loadPrefString("Authorization_Token"));
                    // JsonObjectRequest writes a JSON body, and the header names the same type.
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    dismisProgress();
                    // Written before the body is parsed so the success listener can pass it on;
                    // the routing below matches the one in makeJsonObjectRequestWithArrayReponse.
                    STATUS_CODE = response.statusCode;
                    try {
                        if (STATUS_CODE == HttpURLConnection.HTTP_OK || STATUS_CODE == HttpURLConnection.HTTP_CREATED || STATUS_CODE == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            // Same brace test as above: a body of "[]" has no braces and becomes
                            // {}, while "{"ok":true}" is parsed and passed on as its text.
                            if (jsonString != null && jsonString.contains("{") && jsonString.contains("}")) {
                                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } else {
                                return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                            }
                        } else if (STATUS_CODE == HttpURLConnection.HTTP_NO_CONTENT) {
                            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                        } else if (STATUS_CODE == 422) {
                            return Response.error(new ParseError(response));
                        } else {
                            showErrorMessage();
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Response.error(new ParseError(response));
                    }
                }
            };

            // Arguments are initial timeout 0 ms, 0 retries and backoff multiplier 1, so the call
            // is tried once. HttpURLConnection, which Volley's HurlStack uses, reads a 0 timeout
            // as no limit.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            addRequest(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            dismisProgress();
        }
    }

    public void makeRegisterJsonObjectRequest(final Map<String, String> param) {
        // Form-body call: sends param as the body with the bearer token and passes the reply on as
        // text. With no parseNetworkResponse override, StringRequest's own parsing applies, so
        // STATUS_CODE is not written on success and onSuccess gets its earlier value.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;

            showProgress();

            // param must not be null: toString would throw, the catch below prints it and
            // dismisses progress, and nothing is sent.
            Log.d("request hash", "" + param.toString());


            stringRequest = new StringRequest(METHOD, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response);
                    dismisProgress();

                    if (onResponse != null)
                        onResponse.onSuccess(response, STATUS_CODE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                    Log.d("Responce error", error + "");
                    // A null networkResponse means no HTTP reply came back, as with a timeout, so
                    // handOnError passes the error text with status 0.
                    if (error.networkResponse == null) {
                        handOnError(error);
                        return;
                    }
                    try {
                        String responseBody = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                        STATUS_CODE = error.networkResponse.statusCode;
                        if (onResponse != null)
                            onResponse.onError(responseBody, STATUS_CODE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley URL-encodes this map into key=value pairs joined by & and sends them
                    // as the body for POST, PUT and PATCH; for example {name=a b, id=7} becomes
                    // name=a+b&id=7 in the map's iteration order.
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "Bearer " + prf.loadPrefString("Authorization_Token"));
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded";
                }
            };

            // Tried once, with the same timeout settings as makeJsonObjectRequest.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            addRequest(stringRequest);
        } catch (
                Exception e) {
            e.printStackTrace();
            dismisProgress();
        }
    }

    public void makeloginRegisterJsonObjectRequest(final Map<String, String> param) {
        // Same form-body flow as makeRegisterJsonObjectRequest, but getHeaders adds no Accept or
        // Authorization header, so no stored token is sent.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;
            showProgress();
            Log.d("request hash", "" + param.toString());

            stringRequest = new StringRequest(METHOD, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response);
                    dismisProgress();
                    if (onResponse != null)
                        onResponse.onSuccess(response, STATUS_CODE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                    Log.d("Responce error", error + "");
                    if (error.networkResponse == null) {
                        handOnError(error);
                        return;
                    }
                    try {
                        Log.e("VOLLY_RESPONSE", "error message : " + error.networkResponse.statusCode);
                        Log.e("VOLLY_RESPONSE", "error message : " + error.getMessage());
                        String responseBody = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                        // Stored so STATUS_CODE matches the status passed to onError below.
                        STATUS_CODE = error.networkResponse.statusCode;
                        if (onResponse != null)
                            onResponse.onError(responseBody, STATUS_CODE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded";
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            addRequest(stringRequest);
        } catch (
                Exception e) {
            e.printStackTrace();
            dismisProgress();
        }
    }

    public void makeJsonObjectRequestGGStat() {

        // Same flow as makeJsonObjectRequest, tried once, but with no extra headers and without
        // logging the request or the response.
        try {

            if (!NetworkUtils.isNetworkAvailable(context))
                return;

            showProgress();

            jsonObjectRequest = new JsonObjectRequest(this.METHOD, this.URL, this.jsonObjParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dismisProgress();
                            if (onResponse != null)
                                onResponse.onSuccess(response.toString(), STATUS_CODE);

                            if (onResponseWithBundle != null)
                                onResponseWithBundle.onSuccess(response.toString(), STATUS_CODE, bundle);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                    handOnError(error);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    dismisProgress();
                    // Recorded before parsing so the success listener passes this reply's status;
                    // the routing that follows matches the other object parsers.
                    STATUS_CODE = response.statusCode;

                    try {

                        if (STATUS_CODE == HttpURLConnection.HTTP_OK || STATUS_CODE == HttpURLConnection.HTTP_CREATED || STATUS_CODE == HttpURLConnection.HTTP_NOT_MODIFIED) {

                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));

                            if (jsonString != null && jsonString.contains("{") && jsonString.contains("}"))
                                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            else
                                return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                        } else if (STATUS_CODE == HttpURLConnection.HTTP_NO_CONTENT)
                            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));

                        else if (STATUS_CODE == 422)
                            return Response.error(new ParseError(response));

                        else {
                            showErrorMessage();
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Response.error(new ParseError(response));
                    }
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            addRequest(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            dismisProgress();
        }
    }

    //General purpose method for JsonObject request
    public void makeJsonObjectRequest(String text) {

        // Variant of makeJsonObjectRequest that shows text in the progress dialog, sends no extra
        // headers and allows one retry.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;
            Log.d("jsonObj", "" + jsonObjParam);
            // Called after the network check, so text is never shown when there is no connection.
            showProgress(text);

            jsonObjectRequest = new JsonObjectRequest(this.METHOD, this.URL, this.jsonObjParam,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            dismisProgress();
                            Log.e("VOLLY_RESPONSE", "response : " + response);

                            if (onResponse != null)
                                onResponse.onSuccess(response.toString(), STATUS_CODE);

                            if (onResponseWithBundle != null)
                                onResponseWithBundle.onSuccess(response.toString(), STATUS_CODE, bundle);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                    handOnError(error);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    dismisProgress();
                    STATUS_CODE = response.statusCode;
                    Log.e("VOLLY_RESPONSE", "statusCode : " + STATUS_CODE);
                    try {

                        if (STATUS_CODE == HttpURLConnection.HTTP_OK || STATUS_CODE == HttpURLConnection.HTTP_CREATED || STATUS_CODE == HttpURLConnection.HTTP_NOT_MODIFIED) {

                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));

                            if (jsonString != null && jsonString.contains("{") && jsonString.contains("}"))
                                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            else
                                return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                        } else if (STATUS_CODE == HttpURLConnection.HTTP_NO_CONTENT)
                            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));

                        else if (STATUS_CODE == 422)
                            return Response.error(new ParseError(response));

                        else {
                            showErrorMessage();
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Response.error(new ParseError(response));
                    }
                }
            };

            // One retry is allowed. With a 0 ms timeout and multiplier 1, the retry's timeout
            // grows by 0 × 1 and stays 0 ms, and Volley retries only after errors it treats as
            // retryable, such as a socket timeout.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            addRequest(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            dismisProgress();
        }
    }

    //General purpose method for JsonArray request
    public void makeJsonArrayRequest() {

        // Sends jsonArrayParam and expects a JSON array back, reporting the array's text to
        // whichever callback is set; it allows one retry, like the text variant above.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;

            showProgress();

            jsonArrayRequest = new JsonArrayRequest(this.METHOD, this.URL, this.jsonArrayParam,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            dismisProgress();
                            if (onResponse != null) {
                                onResponse.onSuccess(response.toString(), STATUS_CODE);
                            }

                            if (onResponseWithBundle != null)
                                onResponseWithBundle.onSuccess(response.toString(), STATUS_CODE, bundle);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgress();
                    handOnError(error);
                }
            }) {

                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    dismisProgress();
                    // Recorded before parsing so the success listener can report it.
                    STATUS_CODE = response.statusCode;
                    Log.e("VOLLY_RESPONSE", "statusCode : " + STATUS_CODE);
                    try {

                        if (STATUS_CODE == HttpURLConnection.HTTP_OK || STATUS_CODE == HttpURLConnection.HTTP_CREATED || STATUS_CODE == HttpURLConnection.HTTP_NOT_MODIFIED) {

                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            // There is no brace test here: any body that is not a JSON array,
                            // including an empty one or "{}", makes new JSONArray throw and
                            // becomes a ParseError.
                            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                        } else if (STATUS_CODE == HttpURLConnection.HTTP_NO_CONTENT)
                            return Response.success(new JSONArray(), HttpHeaderParser.parseCacheHeaders(response));
                        else if (STATUS_CODE == 422)
                            return Response.error(new ParseError(response));

                        else {
                            showErrorMessage();
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Response.error(new ParseError(response));
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }
            };

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            addRequest(jsonArrayRequest);

        } catch (Exception e) {
            e.printStackTrace();
            dismisProgress();
        }
    }

    public void makeRequestPaymentJSON(String url, String postParam, String orderId, String paymentMode) {
        // Posts to the URL fixed at construction with no body and no extra headers, passing the
        // reply text to onResponse and failures to handOnError. Nothing on this path writes
        // STATUS_CODE before onSuccess.
        try {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;

            showProgress();

            postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismisProgress();

                            if (onResponse != null)
                                onResponse.onSuccess(response, STATUS_CODE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismisProgress();
                            handOnError(error);
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }
            };

            addRequest(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
            dismisProgress();
        }
    }

    /**
     * Maps STATUS_CODE to a string resource: 403, 404, 405, 429, 401, 400, 415 and 410 each select
     * their own text, and any other code keeps the unexpected-error text.
     */
    private void showErrorMessage() {
        try {
            String errorMsg = context.getResources().getString(R.string.error_message_unexpected);
            // For example, 429 selects error_message_for_429, while 500 matches no case and keeps
            // error_message_unexpected.
            switch (STATUS_CODE) {
                case HttpURLConnection.HTTP_FORBIDDEN:
                    errorMsg = context.getResources().getString(R.string.error_message_for_403);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    errorMsg = context.getResources().getString(R.string.error_message_for_404);
                    break;
                case HttpURLConnection.HTTP_BAD_METHOD:
                    errorMsg = context.getResources().getString(R.string.error_message_for_405);
                    break;
                case 429:
                    errorMsg = context.getResources().getString(R.string.error_message_for_429);
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    errorMsg = context.getResources().getString(R.string.error_message_for_401);
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    errorMsg = context.getResources().getString(R.string.error_message_for_400);
                    break;
                case HttpURLConnection.HTTP_UNSUPPORTED_TYPE:
                    errorMsg = context.getResources().getString(R.string.error_message_for_415);
                    break;
                case HttpURLConnection.HTTP_GONE:
                    errorMsg = context.getResources().getString(R.string.error_message_for_410);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a failed request to onResponse.onError: the server's body and status when it answered,
     * else the error's text and 0, as after a timeout or a refused connection.
     */
    private void handOnError(VolleyError error) {
        try {
            // Only onResponse is reported to, so instances built with an OnResponseWithBundle get
            // no failure callback from here.
            if (onResponse == null)
                return;
            if (error.networkResponse == null) {
                // String.valueOf gives the error's class name followed by its message, if any; a
                // timeout with no message yields just the TimeoutError class name.
                onResponse.onError(String.valueOf(error), 0);
                return;
            }
            // Overwrites the shared status so STATUS_CODE agrees with the status handed to onError
            // on the next line.
            STATUS_CODE = error.networkResponse.statusCode;
            onResponse.onError(new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers)), STATUS_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Progress bar methods
    private void showProgress() {
        // Failures from the dialog are printed and swallowed, so a dialog that cannot be shown
        // never stops the request from being built and queued.
        try {
            if (showProgress)
                progressDialogUtils.showLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as showProgress(), but passes text for the dialog to show.
     */
    private void showProgress(String text) {
        try {
            if (showProgress)
                progressDialogUtils.showLoadingProgress(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismisProgress() {
        try {
            // Checks the same flag as showProgress, so it does nothing when progress was never
            // requested; most paths call it twice per request, once in parseNetworkResponse and
            // once in a listener.
            if (showProgress && progressDialogUtils != null)
                progressDialogUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private <T> void addRequest(Request<T> request) {
        // Every request goes to the queue held by the application object from
        // OBSAplication.getGGApp(); Volley runs the network work on its own dispatcher threads.
        OBSAplication.getGGApp().addToRequestQueue(request);
    }
}
