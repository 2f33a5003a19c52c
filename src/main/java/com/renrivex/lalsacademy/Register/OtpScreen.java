/*
 * Verifies a one-time code for the user whose login id Register stored, and can ask the server to
 * send the code again. Tapping verify sends the entered code and the stored id to the OtpMatch
 * endpoint. Tapping the resend text sends that id with the device's ANDROID_ID to ResendOtp. Each
 * request shows a non-cancelable progress dialog, and both Retrofit callbacks dismiss it before
 * doing anything else. A "200" verification stores the returned user id, calls Utility.setlogin
 * and replaces the task with DashBoard; other outcomes end in a Snackbar whose CLOSE action
 * finishes this screen.
 */
package com.renrivex.lalsacademy.Register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.OtpModel;
import com.renrivex.lalsacademy.Model.RegisterModel;
import com.renrivex.lalsacademy.R;

import in.aabhasjindal.otptextview.OtpTextView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpScreen extends AppCompatActivity  implements View.OnClickListener {
    /**
     * Custom OTP input; its getOTP() result is the code sent for verification.
     */
    private OtpTextView otp_view;
    private Button btnverify;
    private TextView tvresendCode;
    private CardView cardheader;
    private ImageView ivlogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_screen);
        initView();
    }

    private void initView() {
        btnverify = findViewById(R.id.btnverify);
        btnverify.setOnClickListener(this);
        cardheader = findViewById(R.id.cardheader);
        cardheader.setOnClickListener(this);
        ivlogo = findViewById(R.id.ivlogo);
        ivlogo.setOnClickListener(this);
        otp_view = findViewById(R.id.otp_view);
        // Tapping the OTP boxes forces the soft keyboard open with SHOW_FORCED; because
        // toggleSoftInput toggles, a tap while the keyboard is showing hides it again.
        otp_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager myMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                myMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        tvresendCode = findViewById(R.id.tvresendCode);
        tvresendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // cardheader and ivlogo also route their taps here but match no case, so tapping them does
        // nothing.
        switch (view.getId()) {
            case R.id.btnverify:
                String otp = otp_view.getOTP();
                // Only an empty code is held back, and no message is shown for it.
                if (!otp.isEmpty()) {
                    Map<String, String> map = new HashMap<>();
                    // userid comes from Utility.getLoginId; Register calls Utility.setloginID just
                    // before it opens this screen.
                    map.put("userid", Utility.getLoginId(this));
                    map.put("otp", otp);
                    OtpMatch(map);
                }
                break;
            case R.id.tvresendCode:
                // Resend identifies the device by Settings.Secure.ANDROID_ID alongside the same
                // userid.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Map<String, String> map = new HashMap<>();
                map.put("userid", Utility.getLoginId(this));
                map.put("deviceId", android_id);
                ResendOtp(map);
                break;
        }
    }
    public void OtpMatch(Map<String, String> map) {
        // The progress dialog uses the dialog_login layout and is non-cancelable, so the user
        // cannot act again while the request is pending.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Call<OtpModel> call = Apis.getAPIService().OtpMatch(map);
        // On Android, Retrofit runs enqueue off the main thread and delivers callbacks on it, so
        // the callbacks can touch views and start activities directly.
        call.enqueue(new Callback<OtpModel>() {
            @Override
            public void onResponse(Call<OtpModel> call, Response<OtpModel> response) {
                dialog.dismiss();
                OtpModel otpModel = response.body();
                // Retrofit's body() is null for non-2xx HTTP replies, so those replies fall into
                // the generic message branch.
                if (otpModel != null) {
                    // Success is the payload's statusCode string "200", not the HTTP status.
                    if (otpModel.getStatusCode().equals("200")) {
                        // The id returned by the server is stored through both setloginID and
                        // saveUserID, replacing what Register stored.
                        Utility.setloginID(OtpScreen.this,otpModel.getData().getUser_id());
                        Utility.saveUserID(OtpScreen.this,otpModel.getData().getUser_id());
                        Utility.setlogin(OtpScreen.this);
                        Intent intent = new Intent(OtpScreen.this, DashBoard.class);
                        // CLEAR_TASK together with NEW_TASK makes DashBoard the only activity in a
                        // fresh task, so Back cannot return to Register or to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        showmessage(otpModel.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<OtpModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response","gh"+t.getMessage());
                showmessage("Something wents Worng");
            }
        });

    }
    /**
     * Uses the same dialog and null-body handling as OtpMatch. A "200" reply leaves the screen as
     * it is; only other codes and failures show a message.
     */
    public void ResendOtp(Map<String, String> map) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Call<RegisterModel> call = Apis.getAPIService().ResendOtp(map);
        call.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                dialog.dismiss();
                RegisterModel registerModel = response.body();
                if (registerModel != null) {
                    if (registerModel.getStatusCode().equals("200")) {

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
     * Shows a long Snackbar on the content root. Its CLOSE action finishes the whole activity, not
     * just the bar, so closing any message leaves this screen for whatever is below it.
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
