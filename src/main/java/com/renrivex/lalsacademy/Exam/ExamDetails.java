/*
 * Shows one exam's details before a mock test. It puts the "exam_name" extra in the title and
 * header, then posts the logged-in user id, the device's Android ID and the "exam_id" extra to the
 * exam-rules endpoint while a blocking dialog is shown. A 200 reply fills the two description
 * views from HTML and replaces examRulesBeansList, which the inner adapter reads directly at count
 * and bind time, so the list must be replaced before the adapter is attached. The start button
 * closes this screen and opens MockUpTest with the same exam id.
 */
package com.renrivex.lalsacademy.Exam;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.MockUpTest.MockUpTest;
import com.renrivex.lalsacademy.Model.ExamRuleModel;
import com.renrivex.lalsacademy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamDetails extends AppCompatActivity {
    private LinearLayout llstarttest;
    private RecyclerView recycler_view_ExamRule;
    /**
     * Starts as an empty list in initView and is replaced by the server's list on a 200 reply; the
     * adapter never keeps its own copy.
     */
    List<ExamRuleModel.DataBean.ExamRulesBean> examRulesBeansList;
    private CardView cardheader;
    private ImageView ivback;
    private TextView tvtitle,tvheader,tvdis,tvshortdis;
    private LinearLayout lllayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_details);

        initView();
    }

    private void initView() {
        examRulesBeansList=new ArrayList<>();
        llstarttest = findViewById(R.id.llstarttest);
        llstarttest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first so this screen leaves the back stack and back from
                // MockUpTest does not return here; startActivity still runs because finish only
                // schedules the close. The extra key changes from "exam_id" to "examId" for the
                // next screen.
                finish();
                startActivity(new Intent(ExamDetails.this, MockUpTest.class).putExtra("examId",getIntent().getStringExtra("exam_id")));
            }
        });
        cardheader = findViewById(R.id.cardheader);
        tvtitle = findViewById(R.id.tvtitle);
        tvheader = findViewById(R.id.tvheader);
        tvtitle.setText(getIntent().getStringExtra("exam_name"));
        tvheader.setText(getIntent().getStringExtra("exam_name"));
        tvdis = findViewById(R.id.tvdis);
        tvshortdis = findViewById(R.id.tvshortdis);
        lllayout = findViewById(R.id.lllayout);

        recycler_view_ExamRule = findViewById(R.id.recycler_view_ExamRule);
        // The Android ID is a per-device string sent next to the user id, so the server gets both
        // values with each rules request.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> sendData = new HashMap<>();
        sendData.put("userId", Utility.getLoginId(this));
        sendData.put("deviceId", deviceId);
        sendData.put("examId", getIntent().getStringExtra("exam_id"));
        // The request is asynchronous: initView continues and wires ivback before any reply
        // arrives on the main thread.
        ExamRules(sendData);
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    public void ExamRules(Map<String,String> sendData){

        // setCancelable(false) below means back or an outside tap cannot close this dialog; only
        // the dismiss calls in the two callbacks do.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().ExamRules(sendData).enqueue(new Callback<ExamRuleModel>() {
            @Override
            public void onResponse(Call<ExamRuleModel> call, Response<ExamRuleModel> response) {
                dialog.dismiss();
                ExamRuleModel data = response.body();
                if (data != null) {
                    // Success is decided by the body's statusCode string, not by the HTTP code;
                    // any other value shows the server's own message.
                    if (data.getStatusCode().equals("200")) {
                        examRulesBeansList = data.getData().getExamRules();
                        // Html.fromHtml renders the server's markup, such as bold tags or line
                        // breaks, as styled text instead of showing the tags.
                        tvdis.setText(Html.fromHtml(data.getData().getDescription()));
                        tvshortdis.setText(Html.fromHtml(data.getData().getShortDescription()));

                        // With an empty list no adapter is attached and the rules area stays
                        // blank, while both description texts are still shown.
                        if(examRulesBeansList.size()>0){
                            My_WuestionListAdapter rulesAdapter=new My_WuestionListAdapter();
                            recycler_view_ExamRule.setAdapter(rulesAdapter);
                        }
                    }
                    else {
                        showmessage(data.getMessage());
                    }
                }
                else {
                    showmessage("Something wents Worng");
                }
            }
            @Override
            public void onFailure(Call<ExamRuleModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    /**
     * Inflates one cardtext row per rule and shows that rule's points text; its size comes from
     * the outer examRulesBeansList each time it is asked.
     */
    public class My_WuestionListAdapter extends RecyclerView.Adapter<My_WuestionListAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(ExamDetails.this).inflate(R.layout.cardtext, viewGroup ,false);
            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder,final int i) {

            myViewHolder.tvtext.setText(examRulesBeansList.get(i).getPoints());
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvtext;

            public MyViewHolder(View view) {
                super(view);
                tvtext = view.findViewById(R.id.tvtext);
            }
        }

        @Override
        public int getItemCount() {
            return examRulesBeansList.size();
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, so a rule's identity is its place in the list.
            return position;
        }
    }

    public void showmessage(String mesaage) {
        // Shows a long Snackbar on the activity's content root; tapping CLOSE dismisses the bar,
        // since the action's listener has no body.
        Snackbar.make(findViewById(android.R.id.content),mesaage,Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light ))
                .show();
    }
}
