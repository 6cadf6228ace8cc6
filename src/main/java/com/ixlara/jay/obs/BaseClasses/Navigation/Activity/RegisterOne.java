/*
 * Collects a new user's name, email, mobile number and password, checks them on the device, and
 * posts them as a registration request. A separate dialog takes a five-character confirmation code
 * and posts it for verification. Taps reach onClick: the sign-up layout leads to getRegiserField,
 * which validates the form and then calls OBS_REGISTER_WEB_CALL, and the verify text leads to
 * popup. Inside the dialog, text watchers on the five code boxes move focus forward and toggle the
 * shared isDisabled flag. That flag gates the confirm button, which assembles the code and calls
 * SET_WEB_CALL_CONFORM_OTP, and either successful request opens LoginActivity and finishes this
 * screen.
 */
package com.ixlara.jay.obs.BaseClasses.Navigation.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.example.myrequest.Tostral;
import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.BaseClasses.util.permission.Log;
import com.ixlara.jay.obs.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;


public class RegisterOne extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_sign_up;
    private TextView txt_create_veryfy;
    private EditText edt_password, edt_email, edt_username, edt_mobile, edt__con_password;
    private Pref_Common pref_common;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    private LinearLayout ll_dealer;
    /**
     * Hold the five code boxes' contents as read at the moment an enabled confirm tap happens;
     * each such tap overwrites them.
     */
    private String get_one, get_two, get_three, get_four, get_five;
    /**
     * Shared between the five code-box watchers and the confirm listener; it starts true, so a
     * confirm tap does nothing until the fifth box holds exactly one character, and any of the
     * first four boxes reaching one character sets it back to true.
     */
    boolean isDisabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must exist before any validation alert or response handler runs, since those alerts go
        // through it.
        pref_common = new Pref_Common(this);
        // setIds must run before setClickEvents because the listeners are attached to the views it
        // looks up; a failed lookup would make the listener call throw, and that is caught in
        // setClickEvents.
        setIds();
        setClickEvents();
    }

    private void setIds() {
        try {
            edt_mobile = findViewById(R.id.edt_mobile_activity_regiseter);
            edt_username = findViewById(R.id.edt_username_activity_register);
            edt_email = findViewById(R.id.edt_email_activity_regiseter);
            edt_password = findViewById(R.id.edt_password_activity_regiser);
            edt__con_password = findViewById(R.id.edt__con_password_activity_regiser);
            txt_create_veryfy = findViewById(R.id.txt_create_veryfy);
            ll_sign_up = findViewById(R.id.ll_sign_up);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickEvents() {
        try {
            ll_sign_up.setOnClickListener(this);
            txt_create_veryfy.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The sign-up layout sends the form; the verify text opens the confirmation-code dialog.
        int i = v.getId();

            if (i == R.id.ll_sign_up) {
                getRegiserField();
            } else if (i == R.id.txt_create_veryfy) {
                popup();
            }

    }

    /**
     * Reads all five fields, then checks them in a fixed order and shows only the first failing
     * rule; for example, an empty name with a bad email reports only the name. The raw, untrimmed
     * text is used, so a name of only spaces is not empty and passes.
     */
    private void getRegiserField() {
        try {
            String edtusername = edt_username.getText().toString();
            String edtemail = edt_email.getText().toString();
            String edtmobile = edt_mobile.getText().toString();
            String edtpasswor = edt_password.getText().toString();
            String edtcpasswor = edt__con_password.getText().toString();


            if (edtusername.isEmpty()) {
                pref_common.showAlert("Name cannot be blank!");
            } else if (edtemail.isEmpty()) {
                pref_common.showAlert("Email cannot be blank!");
            } else if (!edtemail.matches(emailPattern)) {
                pref_common.showAlert("Email cannot be Valid!");

            } else if (edtmobile.isEmpty()) {
                pref_common.showAlert("Mobile cannot be blank!");
            } else if (edtpasswor.isEmpty()) {
                pref_common.showAlert("Password cannot be blank!");
            } else if (edtcpasswor.isEmpty()) {
                pref_common.showAlert("Conform password cannot be blank!");
            } else if (!edtpasswor.equals(edtcpasswor)) {
                pref_common.showAlert("Password cannot be match!");
            } else {
                OBS_REGISTER_WEB_CALL(edtusername, edtemail, edtmobile, edtpasswor,edtcpasswor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the form map for the register endpoint, sending the password and its confirmation
     * plus is_vendor fixed at "0", and hands it to makeRegisterJsonObjectRequest; the empty
     * JSONObject given to the constructor is a separate argument from this map.
     */
    private void OBS_REGISTER_WEB_CALL(String edtusername, String edtemail, String edtmobile, String edtpasswor, String edtcpasswor) {
        String url = BaseApi.postObsAPI("register");
        Log.e("register_url", url);
        Map<String, String> registerData = new HashMap<>();
        registerData.put("name", edtusername);
        registerData.put("email", edtemail);
        registerData.put("mobile_number", edtmobile);
        registerData.put("password", edtpasswor);
        registerData.put("c_password", edtcpasswor);
        registerData.put("is_vendor", "0");

        new OBSRequest(this, url, Request.Method.POST, true, new JSONObject(), new OnResponse() {
            @Override
            public void onSuccess(String response, int statusCode) {

                    // The verify link is hidden before leaving, and finish removes this screen
                    // from the back stack so Back from the login screen does not return to the
                    // form.
                    txt_create_veryfy.setVisibility(View.GONE);
                    Tostral.success(RegisterOne.this, "Register Successfully", Toast.LENGTH_SHORT, true).show();
                    startActivity(new Intent(RegisterOne.this, LoginActivity.class));
                    finish();
            }

            @Override
            public void onError(String response, int statusCode) {
                Log.e("Regiser Error",response);
                // Only 401 and 500 produce a message; any other error status is only logged.
                if (statusCode == 401){
                    Tostral.info(RegisterOne.this, "The email has already been taken", Toast.LENGTH_SHORT, true).show();
                }else if (statusCode == 500){
                    Tostral.error(RegisterOne.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT, true).show();
                }
            }

        }).makeRegisterJsonObjectRequest(registerData);

    }

    /**
     * Builds a dialog with no title, a transparent background, full width and wrapped height,
     * which a tap outside cannot dismiss. Each code box takes one character and moves focus on,
     * and the confirm text responds only while isDisabled is false.
     */
    public void popup() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        dialog.setContentView(R.layout.veryfied_otp);
        dialog.setCanceledOnTouchOutside(false);
        wlmp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView txt_confrm_otp_ = dialog.findViewById(R.id.txt_confrm_otp_);
        EditText edt_one = dialog.findViewById(R.id.edt_verification_code_one);
        EditText edt_two = dialog.findViewById(R.id.edt_verification_code_two);
        EditText edt_three = dialog.findViewById(R.id.edt_verification_code_three);
        EditText edt_four = dialog.findViewById(R.id.edt_verification_code_four);
        EditText edt_five = dialog.findViewById(R.id.edt_verification_code_five);

        edt_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filling any of the first four boxes turns confirm off again, so after editing an
                // earlier box the fifth box must change again to re-enable it.
                if (s.length() == 1) {
                    isDisabled = true;
                    txt_confrm_otp_.setBackgroundResource(R.drawable.button_bg_disable);
                    txt_confrm_otp_.setTextColor(ContextCompat.getColor(RegisterOne.this, R.color.colorDisable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves focus forward once this box holds one character; clearing the box does not
                // move focus back.
                if (s.length() == 1) {
                    edt_two.requestFocus();
                }
            }
        });

        edt_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    isDisabled = true;
                    txt_confrm_otp_.setBackgroundResource(R.drawable.button_bg_disable);
                    txt_confrm_otp_.setTextColor(ContextCompat.getColor(RegisterOne.this, R.color.colorDisable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    edt_three.requestFocus();
                }
            }
        });

        edt_three.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    isDisabled = true;
                    txt_confrm_otp_.setBackgroundResource(R.drawable.button_bg_disable);
                    txt_confrm_otp_.setTextColor(ContextCompat.getColor(RegisterOne.this, R.color.colorDisable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    edt_four.requestFocus();
                }
            }
        });

        edt_four.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    isDisabled = true;
                    txt_confrm_otp_.setBackgroundResource(R.drawable.button_bg_disable);
                    txt_confrm_otp_.setTextColor(ContextCompat.getColor(RegisterOne.this, R.color.colorDisable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    edt_five.requestFocus();
                }
            }
        });

        edt_five.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The fifth box's watcher is the only one that enables confirm: exactly one
                // character turns it on with the active style, and any other length, such as after
                // clearing, turns it off.
                if (s.length() == 1) {
                    isDisabled = false;
                    txt_confrm_otp_.setBackgroundResource(R.drawable.search_bg);
                    txt_confrm_otp_.setTextColor(ContextCompat.getColor(RegisterOne.this, R.color.colorGrey));
                } else {
                    isDisabled = true;
                    txt_confrm_otp_.setBackgroundResource(R.drawable.button_bg_disable);
                    txt_confrm_otp_.setTextColor(ContextCompat.getColor(RegisterOne.this, R.color.colorDisable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus stays on the last box since no box follows it.
                if (s.length() == 1) {
                    edt_five.requestFocus();
                }
            }
        });

        txt_confrm_otp_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the shared flag is checked, not the other boxes, so a box left empty
                // shortens the code: "1", "", "3", "4", "5" gives "1345".
                if (!isDisabled) {
                    try {
                        get_one = edt_one.getText().toString();
                        get_two = edt_two.getText().toString();
                        get_three = edt_three.getText().toString();
                        get_four = edt_four.getText().toString();
                        get_five = edt_five.getText().toString();
                        // Concatenates in box order, so boxes holding 1, 2, 3, 4, 5 give "12345".
                        String confirmation_code = get_one + get_two + get_three + get_four + get_five;

                        // The dialog closes right after the request is started and before any
                        // response, so an incorrect code is reported by an alert after the dialog
                        // is gone.
                        SET_WEB_CALL_CONFORM_OTP(confirmation_code);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Posts the assembled code as confirmation_code to the user/verify endpoint through the same
     * request helper that registration uses.
     */
    private void SET_WEB_CALL_CONFORM_OTP(String confirmation_code) {
        String url = BaseApi.postObsAPI("user/verify");
        Log.e("Register Url", "" + url);
        Map<String, String> verificationData = new HashMap<>();
        verificationData.put("confirmation_code", confirmation_code);
        new OBSRequest(this, url, Request.Method.POST, true, new JSONObject(), new OnResponse() {
            @Override
            public void onSuccess(String response, int statusCode) {
                Log.e("responce", response);
                    // On success it opens the login screen and finishes this one; the verify text
                    // is hidden after finish has been called.
                    Toast.makeText(RegisterOne.this, "UserConfirm", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(RegisterOne.this, LoginActivity.class));
                    finish();
                    txt_create_veryfy.setVisibility(View.GONE);

            }

            @Override
            public void onError(String response, int statusCode) {
                Log.e("Error", ""+response);
                // Only a 401 is reported, as an incorrect code; other failures are only logged.
                if (statusCode == 401){
                    pref_common.showAlert("confirmation code is incorrect ");

                }
            }

        }).makeRegisterJsonObjectRequest(verificationData);


    }
}
