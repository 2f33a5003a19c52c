/*
 * Collects a phone number, requires the terms checkbox to be ticked, and requests a login OTP for
 * that number. submit() checks that the number has 10 characters and prefixes +91. It sends the
 * number with the device type, the ANDROID_ID, a fixed uniqueId and the token saved under "regId"
 * in the Firbase_Token preferences. On a "200" reply the user id and mobile number are stored
 * through Utility and OtpScreen opens with the returned otp as an extra. initView must run before
 * submit so that Token is loaded.
 */
package com.renrivex.lalsacademy.Register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.RegisterModel;
import com.renrivex.lalsacademy.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register extends AppCompatActivity implements View.OnClickListener {
    private CardView cardheader;
    private EditText userPhone;
    private Button btnregister;
    private CheckBox cbaccept;
    /**
     * Handle to the MyPREFERENCES file; the token read in initView opens the file again through
     * its own getSharedPreferences call.
     */
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        btnregister = findViewById(R.id.btnregister);
        btnregister.setOnClickListener(this);
        cardheader = findViewById(R.id.cardheader);
        cardheader.setOnClickListener(this);
        userPhone = findViewById(R.id.userPhone);
        userPhone.setOnClickListener(this);
        cbaccept = findViewById(R.id.cbaccept);
        cbaccept.setOnClickListener(this);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Token is read once, at creation; a missing regId yields an empty string, and that empty
        // string is still sent as deviceToken.
        Token = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("regId", "");
    }

    @Override
    public void onClick(View view) {
        // userPhone, cardheader and cbaccept also register this listener, but only btnregister has
        // a case here.
        switch (view.getId()) {
            case R.id.btnregister:
                // The checkbox is tested before any field validation, so with the box unticked
                // only the terms message appears.
                if (cbaccept.isChecked()){
                    submit();
                }else {
                    showmessage("Please Accept Terms And Conditions");
                }
              break;
        }
    }


    private void submit() {
        String phone =
                userPhone.getText().toString().trim();
        // The emptiness test uses the trimmed text.
        if (TextUtils.isEmpty(phone)) {
            showmessage("Your Phone number!");
            return;
        }
        // The two bounds together accept only a length of exactly 10, measured on the field's
        // untrimmed text; for example, 9876543210 becomes +919876543210.
        if (userPhone.length() >= 10 && userPhone.length() <=10 ) {
            String phone_num = "+91"+phone;
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Map<String, String> map = new HashMap<>();
            map.put("mobileNo", phone_num);
            map.put("deviceType","android");
            map.put("deviceId",android_id);
            // uniqueId is always the literal "demo".
            map.put("uniqueId","demo");
            map.put("deviceToken",Token);
            Signup(map);
        } else {
            userPhone.setError("Phone Number must be of 10 digit");
            userPhone.requestFocus();
        }
    }

    public void Signup(Map<String, String> map) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        // Calls the LoginOtp endpoint behind the same blocking dialog used in OtpScreen; both
        // callbacks dismiss the dialog first.
        Call<RegisterModel> call = Apis.getAPIService().LoginOtp(map);
        call.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                dialog.dismiss();
                RegisterModel registerModel = response.body();
                if (registerModel != null) {
                    // A payload statusCode of "200" counts as success; non-2xx HTTP replies give a
                    // null body and reach the generic message.
                    if (registerModel.getStatusCode().equals("200")) {
                        Utility.setloginID(Register.this,registerModel.getData().getUser_id());
                        Utility.saveUserID(Register.this,registerModel.getData().getUser_id());
                        // map.get reads back the +91-prefixed number this request was built with.
                        Utility.saveMobileNumber(Register.this,map.get("mobileNo"));
                        // Register is not finished here, so pressing Back from OtpScreen returns
                        // to this form.
                        startActivity(new Intent(Register.this, OtpScreen.class).putExtra("otp",registerModel.getData().getOtp()));
                    } else {
                        showmessage(registerModel.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response","gh"+t.getMessage());
                showmessage("Something wents Worng");
            }
        });

    }
/**
 * Set in initView from preferences; it is public and mutable.
 */
public String Token;
    public static final String MyPREFERENCES = "Firbase_Token";
    /**
     * The CLOSE action finishes this activity, not only the Snackbar.
     */
    public void showmessage(String message) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }
}
