/*
 * Drives each request kind of OBSRequest against a JDK HttpServer that a fresh setup starts for
 * every test on a free local port. The server logs each request's method, path, Authorization and
 * Content-Type headers and body into a queue, then answers with whatever status and body the test
 * last set. Outcomes land as strings in a shared list through one OnResponse recorder. Each test
 * fires a request, then takes the next logged request with arrived() and the next outcome with
 * answer(), in that order. The expected strings pin down which kinds send the stored bearer token,
 * what content type and body each writes, and how empty, 204, error and unreachable answers come
 * back.
 */
package com.ixlara.jay.obs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponseWithBundle;
import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each of OBSRequest's request kinds, grouped by the path it takes, against a server of the test's
 * own that records what arrives and answers as told.
 */
public class RequestsTest extends AppTestCase {

    private HttpServer server;
    /**
     * Filled on the server's thread and drained by arrived(). A blocking queue lets the test wait
     * for the next request instead of polling for it.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Copy-on-write, so callbacks can add entries while the test waits on the list and removes
     * from it. Entries read "success <status> <body>" or "error <status> <body>" from recorder, or
     * "<status> <body> <page>" from the bundle listener.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * Volatile because answerWith sets status and body on the test thread while the handler reads
     * them on the server's thread.
     */
    private volatile int status = 200;
    private volatile String body = "";
    private Activity activity;
    private String url;

    /**
     * Shared by every request built through request(), so a test reads outcomes in the order they
     * arrive.
     */
    private final OnResponse recorder = new OnResponse() {
        @Override
        public void onSuccess(String response, int statusCode) {
            answers.add("success " + statusCode + " " + response);
        }

        @Override
        public void onError(String response, int statusCode) {
            answers.add("error " + statusCode + " " + response);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress() to
        // build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before answering, so the log shows exactly what the client
            // sent. A missing header is logged as "null", which several assertions rely on, e.g.
            // "auth=null type=null" for a GET string request.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " auth=" + exchange.getRequestHeaders().getFirst("Authorization")
                    + " type=" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " body=" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For an empty body, the length -1 tells HttpServer that no body follows, as a 204
            // answer needs. Otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Every kind is sent to the same path /kind, so the logged path only shows whether a kind
        // kept the URL it was built with.
        url = "http://localhost:" + server.getAddress().getPort() + "/kind";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a token stored, the logged Authorization header shows which kinds attach "Bearer
        // t0k3n" and which send none.
        new Pref_Common(activity).savePrefString("Authorization_Token", "t0k3n");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once. noAnswerReachesOnError also calls this early, so
        // that its requests find nothing listening.
        server.stop(0);
    }

    private void answerWith(int status, String body) {
        this.status = status;
        this.body = body;
    }

    /**
     * Every request built here carries the body {"q":1} and reports to recorder. The progress flag
     * decides whether a progress dialog is asked for.
     */
    private OBSRequest request(int method, boolean progress) throws Exception {
        return new OBSRequest(activity, url, method, progress, new JSONObject("{\"q\":1}"), recorder);
    }

    private String arrived() throws Exception {
        // The eight-second bound makes a request that never comes fail with a message instead of
        // hanging the test.
        String request = received.poll(8, TimeUnit.SECONDS);
        assertTrue("a request arrived", request != null);
        return request;
    }

    private String answer() throws Exception {
        // Removing the head keeps answers in step, so the next call reads the next outcome.
        waitUntil(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    /**
     * The single field is expected to arrive URL-encoded as "email=a%40b.in&", trailing ampersand
     * included.
     */
    private static Map<String, String> form() {
        Map<String, String> form = new HashMap<>();
        form.put("email", "a@b.in");
        return form;
    }

    @Test
    public void jsonObjectKindsHandOnBodyEmptyAnswerAnd204() throws Exception {
        answerWith(200, "{\"ok\":true}");
        // Pins the JSON kind's full request: POST, bearer token, UTF-8 JSON content type and the
        // body as given.
        request(Request.Method.POST, false).makeJsonObjectRequest();
        assertEquals("POST /kind auth=Bearer t0k3n type=application/json; charset=utf-8 body={\"q\":1}", arrived());
        assertEquals("success 200 {\"ok\":true}", answer());
        // A null JSONObject body is still sent, and the answer still reaches onSuccess.
        new OBSRequest(activity, url, Request.Method.GET, false, (JSONObject) null, recorder).makeJsonObjectRequest();
        assertTrue(arrived().startsWith("GET /kind auth=Bearer t0k3n"));
        assertEquals("success 200 {\"ok\":true}", answer());

        answerWith(200, "");
        // The kind that takes a label sends no Authorization header, and an empty 200 answer is
        // handed on as "{}" rather than as an empty string.
        request(Request.Method.PUT, false).makeJsonObjectRequest("Saving");
        assertEquals("PUT /kind auth=null type=application/json; charset=utf-8 body={\"q\":1}", arrived());
        assertEquals("success 200 {}", answer());

        answerWith(204, "");
        request(Request.Method.DELETE, false).makeJsonObjectRequestGGStat();
        assertTrue(arrived().startsWith("DELETE /kind auth=null"));
        assertEquals("success 204 {}", answer());

        answerWith(500, "{\"ok\":false}");
        request(Request.Method.POST, false).makeJsonObjectRequest();
        arrived();
        assertEquals("error 500 {\"ok\":false}", answer());
        // settle() gives callbacks time to run. answers must still be empty afterward, since this
        // kind reports neither success nor error.
        request(Request.Method.GET, false).makeJsonObjectRequestWithArrayReponse();
        arrived();
        settle();
        assertTrue("the array-response kind calls back on no outcome", answers.isEmpty());
    }

    @Test
    public void stringKindsHandOnTextAndErrorStatus() throws Exception {
        answerWith(200, "plain text");
        request(Request.Method.GET, false).makeStringRequest();
        // The string kind sends no token, no content type and no body, even though the request was
        // built with {"q":1}.
        assertEquals("GET /kind auth=null type=null body=", arrived());
        assertEquals("success 200 plain text", answer());

        answerWith(204, "");
        request(Request.Method.DELETE, false).makeStringRequest();
        arrived();
        // Here an empty 204 is handed on as an empty string, not "{}" as in the JSON kinds, hence
        // the trailing space.
        assertEquals("success 204 ", answer());

        answerWith(404, "missing");
        request(Request.Method.GET, false).makeStringRequest();
        arrived();
        assertEquals("error 404 missing", answer());

        answerWith(401, "{\"status\":false}");
        request(Request.Method.POST, false).makeRegisterJsonObjectRequest(form());
        // The register kind sends the form URL-encoded with the bearer token, and a 401 reaches
        // onError with the server's body.
        assertEquals("POST /kind auth=Bearer t0k3n type=application/x-www-form-urlencoded body=email=a%40b.in&", arrived());
        assertEquals("error 401 {\"status\":false}", answer());

        answerWith(200, "{\"status\":true}");
        request(Request.Method.POST, false).makeloginRegisterJsonObjectRequest(form());
        // The login kind sends the same form, but without the token.
        assertEquals("POST /kind auth=null type=application/x-www-form-urlencoded body=email=a%40b.in&", arrived());
        assertTrue(answer().endsWith("{\"status\":true}"));

        // The URL and method given here are expected to be ignored: the request arrives as a POST
        // to the URL the OBSRequest was built with.
        request(Request.Method.GET, false).makeRequestPaymentJSON("http://elsewhere/", "p", "o", "m");
        assertTrue("always a POST to the stored URL", arrived().startsWith("POST /kind"));
        assertTrue(answer().endsWith("{\"status\":true}"));
    }

    @Test
    public void bundleAndArrayKindsSendTheirBodyAndHandOnTheAnswer() throws Exception {
        answerWith(200, "[1,2]");
        final Bundle bundle = new Bundle();
        bundle.putString("page", "2");
        OnResponseWithBundle withBundle = new OnResponseWithBundle() {
            @Override
            public void onSuccess(String response, int statusCode, Bundle b) {
                answers.add(statusCode + " " + response + " " + b.getString("page"));
            }
        };
        // The "2" at the end of the expected answer shows that the bundle given here comes back
        // unchanged in onSuccess.
        new OBSRequest(activity, url, Request.Method.POST, false, new JSONArray("[\"a\"]"), bundle, withBundle).makeJsonArrayRequest();
        assertEquals("POST /kind auth=null type=application/json; charset=utf-8 body=[\"a\"]", arrived());
        assertEquals("200 [1,2] 2", answer());

        request(Request.Method.POST, false).makeJsonCustomObjectToArray();
        assertTrue(arrived().endsWith("body={\"q\":1}"));
        assertTrue(answer().endsWith(" [1,2]"));

        answerWith(200, "{\"ok\":true}");
        JsonObject gsonBody = new JsonObject();
        gsonBody.addProperty("q", 1);
        // A Gson JsonObject body is expected to go out as the same text as the org.json body,
        // {"q":1}.
        new OBSRequest(activity, url, Request.Method.POST, false, gsonBody, bundle, withBundle).makeJsonObjectRequest();
        assertTrue(arrived().endsWith("body={\"q\":1}"));
        assertEquals("200 {\"ok\":true} 2", answer());
    }

    @Test
    public void noAnswerReachesOnError() throws Exception {
        // With the server stopped before anything is sent, onError is expected with status 0 and
        // Volley's NoConnectionError text.
        server.stop(0);
        request(Request.Method.POST, false).makeJsonArrayRequest();
        assertTrue(answer().startsWith("error 0 com.android.volley.NoConnectionError"));
        request(Request.Method.POST, false).makeloginRegisterJsonObjectRequest(form());
        assertTrue(answer().startsWith("error 0 com.android.volley.NoConnectionError"));
    }

    @Test
    public void progressShowsOnlyWhenAskedAndNothingIsSentWithoutNetwork() throws Exception {
        answerWith(200, "{}");
        // No dialog has been made since setup, so getLatestDialog stays null when no progress is
        // asked for.
        request(Request.Method.GET, false).makeStringRequest();
        assertNull(ShadowDialog.getLatestDialog());
        answer();
        // With progress asked for, a dialog shows while the request is out and must be dismissed
        // once the answer arrives.
        request(Request.Method.GET, true).makeStringRequest();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        answer();
        assertFalse(progress.isShowing());
        // Clearing the log makes the later poll see only requests from the offline part.
        received.clear();

        // With no active network, the kinds are expected to send nothing and report nothing, even
        // the one that asks for progress.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        request(Request.Method.POST, true).makeRegisterJsonObjectRequest(form());
        request(Request.Method.GET, false).makeJsonObjectRequest();
        settle();
        assertNull(received.poll());
        assertTrue(answers.isEmpty());
    }
}
