/*
 * Entry screen that waits three seconds and then chooses where the user goes. With no active
 * network, login state alone decides. Logged-in users go to DashBoard or Offline_videos depending
 * on InternetConnection.checkConnection, and everyone else goes to Register. With a network, the
 * API base URL must first answer HTTP 200. If it does not, a retry dialog loops through
 * isURLReachable and GetPackage until the server answers. The same three-way routing appears in
 * the delayed runnable and in GetPackage.
 */
package com.renrivex.lalsacademy.Splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.InternetConnection;
import com.renrivex.lalsacademy.Model.GetPackageModel;
import com.renrivex.lalsacademy.Offline.Offline_videos;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main_Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started through Fabric before anything else, so crashes during the rest
        // of startup are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main__splash);
        // permitAll allows network I/O on the main thread. isURLReachable makes a blocking HTTP
        // call from the main-thread runnable and from the dialog button.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The Handler is created on the main thread, so the routing runs there after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // With no active network the server check is skipped and the user is routed by
                // login state only.
                if (netInfo == null) {
                    if (Utility.isLogin(Main_Splash.this)) {
                        if (InternetConnection.checkConnection(Main_Splash.this)) {
                            startActivity(new Intent(Main_Splash.this, DashBoard.class));
                            finish();
                        } else {
                            startActivity(new Intent(Main_Splash.this, Offline_videos.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(Main_Splash.this, Register.class));
                        finish();
                    }

                } else {
                    // With a network the base URL must return 200 before any routing. Otherwise
                    // the retry dialog is shown.
                    if (isURLReachable(Main_Splash.this)) {
                        if (Utility.isLogin(Main_Splash.this)) {
                            if (InternetConnection.checkConnection(Main_Splash.this)) {
                                startActivity(new Intent(Main_Splash.this, DashBoard.class));
                                finish();
                            } else {
                                startActivity(new Intent(Main_Splash.this, Offline_videos.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(Main_Splash.this, Register.class));
                            finish();
                        }
                    } else {
                       showdialog();
                    }
                }
            }
        }, 3000);
    }
    /**
     * The retry dialog cannot be cancelled. OK closes it and re-checks the host: if it is reachable,
     * GetPackage decides the route, and if not, showdialog is called again.
     */
    public void showdialog(){
        final Dialog dialog = new Dialog(Main_Splash.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_appdown_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnok = dialog.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isURLReachable(Main_Splash.this)) {
                    GetPackage();
                } else {
                   showdialog();
                }
            }
        });
        dialog.show();
    }
    /**
     * Returns true only when a network is connected and the base URL answers 200 within both
     * timeouts. For example, a 503 reply, a timeout or an unknown host all give false.
     */
    public static boolean isURLReachable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            try {
                // A malformed base URL throws MalformedURLException. It is an IOException, so it
                // is caught below and gives false.
                URL url = new URL(Apis.getBaseUrl());
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                // Both the connect and the read phase are bounded.
                urlc.setConnectTimeout(10 * 1000);          // 10 s.
                urlc.setReadTimeout(10 * 1000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {        // 200 = "OK" code (http connection is fine).
                    Log.wtf("Connection", "Success !");
                    urlc.disconnect();
                    return true;
                } else {
                    urlc.disconnect();
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Asks the server status endpoint whether to proceed. A statusCode of "200" routes by login
     * and connection, and any other code or a call failure shows the retry dialog again.
     */
    public void GetPackage() {
        Apis.getAPIService().getServerstatus().enqueue(new Callback<GetPackageModel>() {
            @Override
            public void onResponse(Call<GetPackageModel> call, Response<GetPackageModel> response) {
                GetPackageModel model = response.body();
                // A null body, such as from a non-2xx HTTP reply, leaves the screen unchanged with
                // no dialog.
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        if (Utility.isLogin(Main_Splash.this)) {
                            if (InternetConnection.checkConnection(Main_Splash.this)) {
                                startActivity(new Intent(Main_Splash.this, DashBoard.class));
                                finish();
                            } else {
                                startActivity(new Intent(Main_Splash.this, Offline_videos.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(Main_Splash.this, Register.class));
                            finish();
                        }
                    } else {
                       showdialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetPackageModel> call, Throwable t) {
                Log.d("response", "gh" + t.getMessage());
                showdialog();
            }
        });
    }

    /**
     * Makes a GET request to the URL in params[0]. On a 200 reply it calls GetPackage, and on any
     * other code it calls showdialog.
     */
    public class HandShakingTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // params[0] must be a full URL string. An invalid one throws and is only printed
                // by the catch.
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                System.out.println(connection.getResponseMessage());

                if (connection.getResponseCode() == 200) {
                    System.out.println("OK");
                    GetPackage();
                } else {
                    System.out.println("WRONG");
                   showdialog();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }
    }
}
