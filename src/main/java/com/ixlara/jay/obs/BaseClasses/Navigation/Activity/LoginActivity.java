/*
 * Reads the email and password, rejects a blank field with an alert, and otherwise posts both to
 * the login endpoint. A successful reply stores its token and the login flag, then replaces this
 * screen with the dashboard; a 401 reply shows an alert. The sign-up link opens the registration
 * screen.
 */
package com.ixlara.jay.obs.BaseClasses.Navigation.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.BaseClasses.util.permission.Log;
import com.ixlara.jay.obs.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Email and password login. Success saves the token and the logged-in flag that OBSRequest and
 * SplaceScreen read, then opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edt_email, edt_password;
    private Pref_Common pref_common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pref_common = new Pref_Common(this);
        edt_email = findViewById(R.id.edt_email_activity_login);
        edt_password = findViewById(R.id.edt_password_activity_login);
        findViewById(R.id.txt_login).setOnClickListener(this);
        findViewById(R.id.txt_sign_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener and are told apart by view id.
        int i = v.getId();
        if (i == R.id.txt_login) {
            getLoginField();
        } else if (i == R.id.txt_sign_up) {
            startActivity(new Intent(this, RegisterOne.class));
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        }
    }

    private void getLoginField() {
        String edtemail = edt_email.getText().toString();
        String edtpassword = edt_password.getText().toString();
        if (edtemail.isEmpty()) {
            pref_common.showAlert("Email cannot be blank!");
        } else if (edtpassword.isEmpty()) {
            pref_common.showAlert("Password cannot be blank!");
        } else {
            OBS_LOGIN_WEB_CALL(edtemail, edtpassword);
        }
    }

    private void OBS_LOGIN_WEB_CALL(String edtemail, String edtpassword) {
        String url = BaseApi.postObsAPI("login");
        Log.e("login_url", url);
        // The credentials travel in this map, which goes to makeloginRegisterJsonObjectRequest;
        // the JSONObject given to the constructor stays empty.
        Map<String, String> loginData = new HashMap<>();
        loginData.put("email", edtemail);
        loginData.put("password", edtpassword);

        new OBSRequest(this, url, Request.Method.POST, true, new JSONObject(), new OnResponse() {
            @Override
            public void onSuccess(String response, int statusCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a token key throws before anything is saved, and the screen
                    // stays open.
                    pref_common.savePrefString("Authorization_Token", jsonObject.getString("token"));
                    // The flag is stored as the string "1", not as a boolean.
                    pref_common.savePrefString("islogin", "1");
                    startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
                    // finish() takes login off the back stack, so pressing back on the dashboard
                    // does not return here.
                    finish();
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response, int statusCode) {
                Log.e("Login Error", response);
                // Only 401 gets an alert; other failures are only logged.
                if (statusCode == 401) {
                    pref_common.showAlert("Email or password is incorrect");
                }
            }
        }).makeloginRegisterJsonObjectRequest(loginData);
    }
}
