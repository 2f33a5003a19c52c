/*
 * Shows the details of one purchase order. On creation the screen takes the order id from the
 * launching Intent, sends it with the logged-in user id and the device's ANDROID_ID to the
 * activity-detail API, and fills eight text views from the first order entry in the reply. A
 * non-cancelable progress dialog covers the screen from the start of the request until either
 * Retrofit callback runs. Status "200" fills the views, "666" offers a logout that restarts at
 * registration, any other status shows the server's message, and a null body or a failed call
 * shows a generic Snackbar.
 */
package com.renrivex.lalsacademy.MyActivityDetails;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.myActivityDetailModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyActivityDetails extends AppCompatActivity {

    /**
     * These views are looked up in initView and written only from onResponse.
     */
    private ImageView ivback;
    private CardView cardheader;
    private TextView tvdate, tvcoursename, tvpackage, tvAmount;
    private TextView tvDosccount;
    private TextView tvtotal, tvTransaction, tvcoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_details);
        initView();
    }

    private void initView() {
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cardheader = findViewById(R.id.cardheader);
        tvdate = findViewById(R.id.tvdate);
        tvcoursename = findViewById(R.id.tvcoursename);
        tvpackage = findViewById(R.id.tvpackage);
        tvAmount = findViewById(R.id.tvAmount);
        tvDosccount = findViewById(R.id.tvDosccount);
        tvtotal = findViewById(R.id.tvtotal);

        // The device's ANDROID_ID is sent as deviceId alongside the stored login id.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Utility.getLoginId(MyActivityDetails.this));
        params.put("deviceId", android_id);
        // If the launching Intent carries no "order_id" extra, getStringExtra returns null and
        // that null goes into the map.
        params.put("orderId", getIntent().getStringExtra("order_id"));

        // The request is only enqueued here. On Android, Retrofit delivers the callback later on
        // the main thread, so the two findViewById calls below finish before onResponse writes to
        // those views.
        MyActivityDetailsAPI(params);

        tvTransaction = findViewById(R.id.tvTransaction);
        tvcoupon = findViewById(R.id.tvcoupon);

    }


    public void MyActivityDetailsAPI(Map<String, String> params) {
        // The dialog is made non-cancelable so the user cannot dismiss it while waiting. Both
        // callbacks dismiss it as their first step, so it closes on every reply or failure.
        final Dialog dialog = new Dialog(MyActivityDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().ActivityDetail(params).enqueue(new Callback<myActivityDetailModel>() {
            @Override
            public void onResponse(Call<myActivityDetailModel> call, Response<myActivityDetailModel> response) {
                dialog.dismiss();
                // Retrofit returns a null body for a non-2xx HTTP status or an empty body, and
                // that case falls through to the generic message.
                myActivityDetailModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        // Only the first entry of the order-detail list is shown; every setText
                        // below reads index 0.
                        tvdate.setText(model.getData().getOrderDetail().get(0).getCreatedDate());
                        tvcoursename.setText(model.getData().getOrderDetail().get(0).getCourseName());
                        tvpackage.setText(model.getData().getOrderDetail().get(0).getPackageX());
                        tvAmount.setText(model.getData().getOrderDetail().get(0).getAmount());
                        tvDosccount.setText(model.getData().getOrderDetail().get(0).getDiscount());
                        tvtotal.setText(model.getData().getOrderDetail().get(0).getNetpay());
                        tvTransaction.setText(model.getData().getOrderDetail().get(0).getTxmId());
                        tvcoupon.setText(model.getData().getOrderDetail().get(0).getCoupon());


                    } else if (model.getStatusCode().equals("666")) {
                        // Session rejected by the server: offer logout and return to registration
                        Dialog dialog1 = new Dialog(MyActivityDetails.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.custom_error_dialog);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnok = dialog1.findViewById(R.id.btnok);

                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Utility.setlogout(MyActivityDetails.this);
                                // Logout runs before navigation. CLEAR_TASK together with NEW_TASK
                                // replaces the whole back stack, so Back cannot return to this
                                // screen after logout.
                                startActivity(new Intent(MyActivityDetails.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

                                // The error dialog is closed once Register has been started.
                                dialog1.cancel();

                            }
                        });

                        dialog1.show();
                    } else {
                        showmessage(model.getMessage());
                    }

                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<myActivityDetailModel> call, Throwable t) {
                dialog.dismiss();
                // The throwable's message is logged under the tag "response"; the user sees only
                // the generic text.
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }


    /**
     * Shows a long-duration Snackbar on the activity's content root with a red CLOSE action. Every
     * error path in this screen goes through it.
     */
    public void showmessage(String s) {
        // The empty CLOSE handler still dismisses the bar, because tapping an action closes it.
        Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }
}
