/*
 * Shows the result of one mock exam. On creation it sends the login id, the device's ANDROID_ID
 * and the exam ids from the launching intent through ExamResult. It then fills the score texts,
 * two doughnut charts and a status icon from the reply. The first chart and counters describe this
 * attempt, and the second set, read from the Heighttotal fields, describes the other result the
 * reply carries. The two result ids stored from the reply are later read by onClick to open
 * CorrectAnswer, so those buttons carry an id only after the request has succeeded.
 */
package com.renrivex.lalsacademy.Result;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.CorrectAnswer.CorrectAnswer;
import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.ExamAnswerModel;
import com.renrivex.lalsacademy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves every view registered in initView; clicks on the registered text views that
 * have no case in the switch do nothing.
 */
public class ResultMockUpTest extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivexamicon,ivback;
    private TextView tvexamtext,tvscore,tvtext,tvattemp;
    private TextView tvcorrect,tvwrong,tvUnanswered,tvlastattemp;
    private TextView tvlastcorrect,tvlastwrong,tvlastUnanswered;
    private Button btncorrectansr,btntopcorrectansr;
    private ImageView ivhome;
    private CardView cardheader;
    /**
     * Both ids stay null until ExamResult gets a 200 reply, so a button pressed before that passes
     * a null lastresultID extra.
     */
    String examresultId,examresultTopId;
    private PieChart pieChartScores,pieChartTopScores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_mock_up_test);
      initView();
    }

    /**
     * Binds views and listeners first and only then starts the request, because the response
     * callback writes into the bound views and the id fields.
     */
    private void initView() {
        // The platform's per-device ANDROID_ID, sent to the server as deviceId.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        pieChartScores = findViewById(R.id.pieChartScores);
        pieChartTopScores = findViewById(R.id.pieChartTopScores);
        cardheader=findViewById(R.id.cardheader);
        btncorrectansr=findViewById(R.id.btncorrectansr);
        btntopcorrectansr=findViewById(R.id.btntopcorrectansr);
        tvexamtext=findViewById(R.id.tvexamtext);
        tvlastUnanswered=findViewById(R.id.tvlastUnanswered);
        tvlastwrong=findViewById(R.id.tvlastwrong);
        tvlastcorrect=findViewById(R.id.tvlastcorrect);
        tvlastattemp=findViewById(R.id.tvlastattemp);
        btncorrectansr.setOnClickListener(this);
        ivhome=findViewById(R.id.ivhome);
        tvUnanswered=findViewById(R.id.tvUnanswered);
        ivexamicon=findViewById(R.id.ivexamicon);
        ivhome.setOnClickListener(this);
        ivback=findViewById(R.id.ivback);
        ivback.setOnClickListener(this);
        tvscore=findViewById(R.id.tvscore);
        tvscore.setOnClickListener(this);
        tvtext=findViewById(R.id.tvtext);
        tvtext.setOnClickListener(this);

        tvattemp=findViewById(R.id.tvattemp);
        tvattemp.setOnClickListener(this);
        tvcorrect=findViewById(R.id.tvcorrect);
        tvcorrect.setOnClickListener(this);
        btntopcorrectansr.setOnClickListener(this);
        tvwrong=findViewById(R.id.tvwrong);
        tvwrong.setOnClickListener(this);
        Log.d("qwerty",getIntent().getStringExtra("examResultId")+"__123__");
        // Request body keys: userId from Utility.getLoginId, deviceId, and examId and examResultId
        // copied from intent extras; a missing extra is put as null.
        Map<String,String> param=new HashMap<>();
        param.put("userId", Utility.getLoginId(this));
        param.put("deviceId", android_id);
        param.put("examId", getIntent().getStringExtra("examId"));
        param.put("examResultId", getIntent().getStringExtra("examresultId"));
        ExamResult(param);
    }

    @Override
    public void onClick(View v) {
        // Both answer buttons build the same CorrectAnswer intent and differ only in which stored
        // result id goes into lastresultID.
        switch (v.getId()){
            case R.id.btncorrectansr:
                Log.d("qwerty",getIntent().getStringExtra("examResultId")+"____");
                startActivity(new Intent(this, CorrectAnswer.class)
                        .putExtra("examId",getIntent().getStringExtra("examId"))
                        .putExtra("lastresultID",examresultId).putExtra("examtype","exam"));
                break;
            case R.id.btntopcorrectansr:

                Log.d("qwerty",getIntent().getStringExtra("examResultId")+"____");
                startActivity(new Intent(this, CorrectAnswer.class)
                        .putExtra("examId",getIntent().getStringExtra("examId"))
                        .putExtra("lastresultID",examresultTopId).putExtra("examtype","exam"));
                break;
            case R.id.ivhome:
                // CLEAR_TASK together with NEW_TASK starts DashBoard as the root of a fresh task,
                // dropping this screen and everything beneath it from the back stack.
                startActivity(new Intent(this,DashBoard.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.ivback:
                this.onBackPressed();
                break;

        }
    }
    /**
     * Shows a blocking dialog, posts param asynchronously and fills the screen from the reply;
     * each callback path dismisses the dialog before anything else.
     */
    public void ExamResult(Map<String, String> param) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user cannot dismiss it; only a dismiss in onResponse or onFailure
        // removes it.
        dialog.setCancelable(false);
        dialog.show();

        Call<ExamAnswerModel> call = Apis.getAPIService().ExamResult(param);
        call.enqueue(new Callback<ExamAnswerModel>() {
            @Override
            public void onResponse(Call<ExamAnswerModel> call, Response<ExamAnswerModel> response) {
                // Retrofit runs these callbacks on the Android main thread, which is why the views
                // can be updated directly here.
                dialog.dismiss();
                ExamAnswerModel model = response.body();
                if (model != null) {
                    // Only status "200" fills the screen; any other code shows the server's
                    // message and leaves the views and result ids untouched.
                    if (model.getStatusCode().equals("200")) {
                        examresultId=model.getData().getResult().getExamresultId();
                        examresultTopId=model.getData().getResult().getHeightexamresultId();
                        // Score shown as correct over attempted, for example 7 correct of 10
                        // attempted gives "7/10".
                        tvscore.setText(model.getData().getResult().getTotalCorrect()+"/"+model.getData().getResult().getTotalAns());
                        tvtext.setText("You attempt "+model.getData().getResult().
                                getTotalAns()+" questions and from that "+model.getData().
                                getResult().getTotalCorrect()+" answer is correct.");
                        // These counts arrive as text and are set unchanged, so the values shown
                        // are exactly what the server sent.
                        tvattemp.setText(model.getData().getResult().getTotalAns());
                        tvcorrect.setText(model.getData().getResult().getTotalCorrect());
                        tvUnanswered.setText(model.getData().getResult().getTotalNotans());

                        tvlastattemp.setText(model.getData().getResult().getHeighttotalAns());
                        tvlastcorrect.setText(model.getData().getResult().getHeighttotalCorrect());
                        tvlastwrong.setText(model.getData().getResult().getHeighttotalWrong());
                        tvlastUnanswered.setText(model.getData().getResult().getHeighttotalNotans());

                        tvwrong.setText(model.getData().getResult().getTotalWrong());
                        // The counts must be decimal integer strings, such as "3";
                        // Integer.parseInt throws NumberFormatException for anything else,
                        // including null.
                        int unanswer=Integer.parseInt(model.getData().getResult().getTotalNotans());
                        int correct=Integer.parseInt(model.getData().getResult().getTotalCorrect());
                        int wrong=Integer.parseInt(model.getData().getResult().getTotalWrong());
                        int unanswerlast=Integer.parseInt(model.getData().getResult().getHeighttotalNotans());
                        int correctlast=Integer.parseInt(model.getData().getResult().getHeighttotalCorrect());
                        int wronglast=Integer.parseInt(model.getData().getResult().getHeighttotalWrong());

                        showPieChart(unanswer, correct, wrong,model.getData().getResult().getPercentage());
                        showPieChartTOP(unanswerlast, correctlast, wronglast,model.getData().getResult().getHeightpercentage());
                        // Status "1" picks the fail icon, "2" the happy icon, and any other value,
                        // including unexpected codes, falls to the trophy.
                        if (model.getData().getResult().getExamStatus().equals("1")) {
                            ivexamicon.setBackground(getResources().getDrawable(R.drawable.fail));
                            tvexamtext.setText("Need Improvement");
                        } else if (model.getData().getResult().getExamStatus().equals("2")) {
                            ivexamicon.setBackground(getResources().getDrawable(R.drawable.happy));
                            tvexamtext.setText("Doing Great!");
                        } else {
                            ivexamicon.setBackground(getResources().getDrawable(R.drawable.trophy));
                            tvexamtext.setText("Congratulation!");
                        }

                    } else {
                        // A reply that parsed but carries a non-200 code shows the server's
                        // message; a null body instead gets the generic text.
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ExamAnswerModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }
    /**
     * Shows message for a long duration on the activity's root content view.
     */
    public void showmessage(String message){
        Snackbar.make(findViewById(android.R.id.content),message,Snackbar.LENGTH_LONG)

                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }
    /**
     * Slices are added wrong, unanswered, correct, and the chart pairs them
     * with the colours list by position: accent, grey, correct. Reordering either list alone swaps
     * the colours of the slices.
     */
    private void showPieChart(int unanswer,int correct,int wrong,String center) {
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(wrong,0f));
        entries.add(new PieEntry(unanswer,0f));
        entries.add(new PieEntry(correct,0f));

        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.colorAccent));
        colors.add(getResources().getColor(R.color.grey));
        colors.add(getResources().getColor(R.color.colorcorrect));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        pieChartScores.setData(data);
        pieChartScores.setDragDecelerationFrictionCoef(0.95f);
        // The server percentage is shown as given with a percent sign appended, for example "70"
        // becomes "70%".
        pieChartScores.setCenterText(center+"%");
        pieChartScores.setDrawHoleEnabled(true);
        pieChartScores.setHoleColor(Color.WHITE);
        pieChartScores.setTransparentCircleColor(Color.WHITE);
        pieChartScores.setTransparentCircleAlpha(110);
        // Hole and transparent ring sizes are percentages of the chart radius, leaving a ring from
        // 58 to 61 percent around the centre text.
        pieChartScores.setHoleRadius(58f);
        pieChartScores.setTransparentCircleRadius(61f);
        pieChartScores.setDrawCenterText(true);
        Legend legend = pieChartScores.getLegend();
        legend.setEnabled(false);

        pieChartScores.setDescription(null);
        // Touch is off, so the drag friction set above never takes effect, and the chart stays a
        // static display.
        pieChartScores.setTouchEnabled(false);
        pieChartScores.animateXY(1400, 1400);
    }
    /**
     * Same setup as showPieChart, including the slice and colour order, but draws into
     * pieChartTopScores using the second result's counts; with wrong=2, unanswered=3 and
     * correct=5, the slices take 20, 30 and 50 percent of the ring.
     */
    private void showPieChartTOP(int unanswer,int correct,int wrong,String center) {
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(wrong,0f));
        entries.add(new PieEntry(unanswer,0f));
        entries.add(new PieEntry(correct,0f));

        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.colorAccent));
        colors.add(getResources().getColor(R.color.grey));
        colors.add(getResources().getColor(R.color.colorcorrect));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        pieChartTopScores.setData(data);
        pieChartTopScores.setDragDecelerationFrictionCoef(0.95f);
        pieChartTopScores.setCenterText(center+"%");
        pieChartTopScores.setDrawHoleEnabled(true);
        pieChartTopScores.setHoleColor(Color.WHITE);
        pieChartTopScores.setTransparentCircleColor(Color.WHITE);
        pieChartTopScores.setTransparentCircleAlpha(110);
        pieChartTopScores.setHoleRadius(58f);
        pieChartTopScores.setTransparentCircleRadius(61f);
        pieChartTopScores.setDrawCenterText(true);
        Legend legend = pieChartTopScores.getLegend();
        legend.setEnabled(false);

        pieChartTopScores.setDescription(null);
        pieChartTopScores.setTouchEnabled(false);
        pieChartTopScores.animateXY(1400, 1400);
    }
    /**
     * Styles text by character index: the first 14 characters are enlarged by 1.7, the middle from
     * index 14 up to the last 15 characters is grey at 0.8 size, and the last 14 characters are
     * italic in holo blue.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("MPAndroidChart\ndeveloped by Philipp Jahoda");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 15, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 14, s.length(), 0);
        return s;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after super ensures this activity is closed and not kept behind whatever the back
        // press leads to.
        this.finish();
    }
}
