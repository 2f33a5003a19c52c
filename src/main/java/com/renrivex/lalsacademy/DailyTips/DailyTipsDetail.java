/*
 * Shows one blog entry: the title comes straight from the launching Intent, while the image and
 * HTML description are fetched from the server. initView builds a query map from the stored login
 * id, the device's ANDROID_ID and the "blog_id" extra, then hands it to DailyTips. DailyTips shows
 * a blocking loading dialog and enqueues the BlogList request. Its callback dismisses that dialog
 * and then does one of three things: fills the views from the first blog in the response, shows a
 * forced-logout dialog for status "666", or reports a message through showmessage.
 */
package com.renrivex.lalsacademy.DailyTips;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.BlogModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyTipsDetail extends AppCompatActivity {
    private RelativeLayout header;
    private CardView header1;
    private ImageView ivprofileimage, ivback;
    private TextView tvname, tvusername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tips);
        initView();
    }

    private void initView() {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId", android_id);
        // If the Intent has no "blog_id" extra, getStringExtra returns null and that null is
        // stored in the map as the value.
        map.put("blogId", getIntent().getStringExtra("blog_id"));
        header = findViewById(R.id.header);
        header1 = findViewById(R.id.header1);
        ivprofileimage = findViewById(R.id.ivprofileimage);
        tvusername = findViewById(R.id.tvusername);
        // ivprofileimage and tvusername are looked up above this call because the response
        // callback writes to them.
        DailyTips(map);
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvname = findViewById(R.id.tvname);
        // The title is set from the Intent right away, so it shows while the request is still
        // loading.
        tvname.setText(getIntent().getStringExtra("blog_name"));
    }

    public void DailyTips(Map<String, String> queryMap) {
        // The dialog is not cancelable, so the screen stays blocked until the callback runs; both
        // onResponse and onFailure dismiss it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().BlogList(queryMap).enqueue(new Callback<BlogModel>() {
            @Override
            public void onResponse(Call<BlogModel> call, Response<BlogModel> response) {
                dialog.dismiss();
                BlogModel body = response.body();
                if (body != null) {
                    if (body.getStatusCode().equals("200")) {
                        try {
                            RequestOptions requestOptions = new RequestOptions()
                                    .placeholder(R.mipmap.ic_launcher_round)
                                    .error(R.drawable.error_image);
                            // Glide shows the launcher icon while loading and error_image if the
                            // load fails; the try block catches exceptions thrown while reading
                            // the first blog or starting the load, and logs them.
                            Glide.with(DailyTipsDetail.this).load(body.getData().getBlogs().get(0).getImage()).apply(requestOptions).into(ivprofileimage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Html.fromHtml turns the description's markup into styled text rather
                        // than showing raw tags.
                        tvusername.setText(Html.fromHtml(body.getData().getBlogs().get(0).getLog_desc()));
                    } else if (body.getStatusCode().equals("666")) {
                        // This new dialog shadows the loading dialog, which was already dismissed
                        // above. Since setCancelable is not called here, the user can close it
                        // without logging out.
                        final Dialog dialog = new Dialog(DailyTipsDetail.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_error_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utility.setlogout(DailyTipsDetail.this);
                                // CLEAR_TASK together with NEW_TASK empties the current task, so
                                // Register becomes its root and Back cannot return to this screen.
                                DailyTipsDetail.this.startActivity(new Intent(DailyTipsDetail.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    } else {
                        // Any status other than "200" or "666" shows the server's own message
                        // text.
                        showmessage(body.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<BlogModel> call, Throwable t) {
                dialog.dismiss();
                // The log line and the generic message below are the only handling of a network
                // failure; the views keep their empty state.
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    public void showmessage(String msg) {
        // The Snackbar is anchored to the activity's content root. Its CLOSE action has an empty
        // listener, because tapping a Snackbar action already dismisses it.
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }
}
