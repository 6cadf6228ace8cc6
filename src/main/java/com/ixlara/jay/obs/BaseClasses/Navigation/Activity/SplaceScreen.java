/*
 * Shows a splash screen for about one second, then opens DashBoardActivity if the stored islogin
 * preference equals "1", otherwise LoginActivity, and finishes itself. A private AsyncTask picks
 * the destination on the main thread before running, sleeps on a background thread, and starts the
 * chosen activity when done. For a logged-in user it also starts a profile request whose fields
 * are saved into preferences.
 */
package com.ixlara.jay.obs.BaseClasses.Navigation.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplaceScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds slept by doInBackground before the next screen is started.
     */
    private static int SPLASH_TIME_OUT = 1000;
    private Pref_Common pref_common;
    private ProgressBar prograss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splace_screen);
        pref_common = new Pref_Common(this);
        prograss = findViewById(R.id.prograss);
        new BackgroundTask().execute();
    }

    /**
     * Raw AsyncTask, so its parameter and result types are Object; nothing is passed in or
     * returned.
     */
    private class BackgroundTask extends AsyncTask {

        Intent intent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the delay, so the profile request starts while the
            // splash waits; the stored string must be exactly "1" to count as logged in.
            if (pref_common.loadPrefString("islogin").equals("1")) {
                intent = new Intent(SplaceScreen.this, DashBoardActivity.class);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                GET_PROFILE_DETAIL();
            } else {
                intent = new Intent(SplaceScreen.this, LoginActivity.class);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);

            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                Thread.sleep(SPLASH_TIME_OUT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The profile request is not awaited, so this screen may finish before its response
            // arrives.
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);

        }
    }

    /**
     * Requests the VendorMaster endpoint with GET, showing the progress bar until the success or
     * error callback hides it; the empty map is passed as the request data.
     */
    private void GET_PROFILE_DETAIL() {
        String url = BaseApi.postObsAPI("VendorMaster");
        Map<String, String> profileData = new HashMap<>();
        prograss.setVisibility(View.VISIBLE);
        new OBSRequest(this, url, Request.Method.GET, false, new JSONObject(), new OnResponse() {
            @Override
            public void onSuccess(String response, int statusCode) {
                prograss.setVisibility(View.GONE);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("VendorMaster");
                    // Every element writes the same three preference keys, so with several entries
                    // the last one's values remain. An empty array saves nothing, and a missing
                    // key throws JSONException, ending the loop with earlier values already saved.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String business_name = obj.getString("business_name");
                        String business_number = obj.getString("business_number");
                        String business_email = obj.getString("business_email");

                        pref_common.savePrefString("business_name", business_name);
                        pref_common.savePrefString("business_number", business_number);
                        pref_common.savePrefString("business_email", business_email);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response, int statusCode) {
                prograss.setVisibility(View.GONE);
            }
        }).makeRegisterJsonObjectRequest(profileData);

    }
}
