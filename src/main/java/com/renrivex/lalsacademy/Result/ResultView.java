/*
 * Shows the outcome of one exam on a results screen. When it opens, it sends the user, device and
 * exam ids to the exam-result API. A successful reply fills two sets of counts: one for the latest
 * attempt and one from the "Height" fields. It draws a three-slice donut chart for each set and
 * picks a status icon and caption. The two result ids from the reply are kept in fields, so the
 * two answer buttons can open the answer screen for either attempt. Failures and non-200 replies
 * only show a snackbar.
 */
package com.renrivex.lalsacademy.Result;

import android.annotation.SuppressLint;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultView extends AppCompatActivity implements View.OnClickListener {
    private TextView tvscore, tvtext, tvattemp, tvUnanswered, tvcorrect, tvwrong, tvexamtext, tvlastattemp, tvlastcorrect, tvlastwrong, tvlastUnanswered;
    private ImageView ivhome, ivback, ivexamicon;
    private CardView cardheader;
    private Button btncorrectansr, btntopcorrectansr;
    private PieChart pieChartScores, pieChartTopScores;
    /**
     * Both ids stay empty until a reply with status "200" arrives. A tap on either answer button
     * before that sends the empty string as the extra.
     */
    String lastresultID = "", TopresultId = "";
    /**
     * Created in ExamResult and dismissed by the callbacks and onDestroy. onCreate always reaches
     * ExamResult, so it is set before onDestroy can run.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there reads from
        // it.
        setContentView(R.layout.activity_result_mock_up_test);
        initView();

    }

    private void initView() {
        // ANDROID_ID is read once here and sent only as the deviceId request parameter.
        @SuppressLint("HardwareIds")
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        cardheader = findViewById(R.id.cardheader);
        btntopcorrectansr = findViewById(R.id.btntopcorrectansr);
        btncorrectansr = findViewById(R.id.btncorrectansr);
        btncorrectansr.setOnClickListener(this);
        ivhome = findViewById(R.id.ivhome);
        ivhome.setOnClickListener(this);
        ivback = findViewById(R.id.ivback);
        tvUnanswered = findViewById(R.id.tvUnanswered);
        tvlastUnanswered = findViewById(R.id.tvlastUnanswered);
        tvlastwrong = findViewById(R.id.tvlastwrong);
        tvlastcorrect = findViewById(R.id.tvlastcorrect);
        tvlastattemp = findViewById(R.id.tvlastattemp);
        pieChartTopScores = findViewById(R.id.pieChartTopScores);
        ivback.setOnClickListener(this);
        tvscore = findViewById(R.id.tvscore);
        tvscore.setOnClickListener(this);
        btntopcorrectansr.setOnClickListener(this);
        tvtext = findViewById(R.id.tvtext);
        tvtext.setOnClickListener(this);
        tvattemp = findViewById(R.id.tvattemp);
        tvattemp.setOnClickListener(this);
        tvcorrect = findViewById(R.id.tvcorrect);
        tvcorrect.setOnClickListener(this);
        tvwrong = findViewById(R.id.tvwrong);
        tvwrong.setOnClickListener(this);
        ivexamicon = findViewById(R.id.ivexamicon);
        ivexamicon.setOnClickListener(this);
        tvexamtext = findViewById(R.id.tvexamtext);
        tvexamtext.setOnClickListener(this);
        pieChartScores = findViewById(R.id.pieChartScores);

        // The three keys are the request fields of the API call. The examId comes from the
        // launching intent and is null if that extra was not supplied.
        Map<String, String> params = new HashMap<>();
        params.put("userId", Utility.getLoginId(this));
        params.put("deviceId", deviceId);
        params.put("examId", getIntent().getStringExtra("examId"));
        // The request starts only after every view is bound, so the callback can write to any of
        // them.
        ExamResult(params);


    }

    @Override
    public void onClick(View v) {
        // Only these four ids act on a tap. The other views given this listener in initView match
        // no case and fall through.
        switch (v.getId()) {
            case R.id.ivback:
                onBackPressed();
                break;
            case R.id.ivhome:
                // CLEAR_TASK together with NEW_TASK empties the current task, so DashBoard becomes
                // its root and Back will not return here.
                startActivity(new Intent(ResultView.this, DashBoard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.btntopcorrectansr:
                // This uses the same extra keys as the other answer button. Only the result id
                // differs: here it is the id from the "Height" fields of the reply.
                startActivity(new Intent(ResultView.this, CorrectAnswer.class).putExtra("examId", getIntent().getStringExtra("examId")).putExtra("lastresultID", TopresultId).putExtra("examtype", "exam"));
                break;
            case R.id.btncorrectansr:
                startActivity(new Intent(ResultView.this, CorrectAnswer.class).putExtra("examId", getIntent().getStringExtra("examId")).putExtra("lastresultID", lastresultID).putExtra("examtype", "exam"));
                break;
        }

    }


    /**
     * Fetches the result for the user, device and exam in params. A blocking progress dialog stays
     * up until the call returns or the screen is destroyed.
     */
    public void ExamResult(Map<String, String> params) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog can't be cancelled by the user, so it goes away only when one of the
        // callbacks or onDestroy dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // enqueue runs the call off the main thread. Retrofit on Android delivers both callbacks
        // on the main thread, so they may touch views directly.
        Apis.getAPIService().ExamResult(params).enqueue(new Callback<ExamAnswerModel>() {
            @Override
            public void onResponse(Call<ExamAnswerModel> call, Response<ExamAnswerModel> response) {
                dialog.dismiss();
                // body() is null for a non-2xx HTTP reply or an empty body, which leads to the
                // generic message below.
                ExamAnswerModel model = response.body();
                if (model != null) {
                    // The status code arrives as a string, so a string comparison is used rather
                    // than an HTTP code check.
                    if (model.getStatusCode().equals("200")) {
                        // The score is correct over attempted: 7 correct of 10 attempted shows
                        // "7/10".
                        tvscore.setText(model.getData().getResult().getTotalCorrect() + "/" + model.getData().getResult().getTotalAns());
                        tvtext.setText("You attempt " + model.getData().getResult().getTotalAns() + " questions and from that " + model.getData().getResult().getTotalCorrect() + " answer is correct.");
                        // The counts are strings in the model, so they go straight to setText.
                        // They are parsed to int only for the charts.
                        tvattemp.setText(model.getData().getResult().getTotalAns());
                        tvcorrect.setText(model.getData().getResult().getTotalCorrect());
                        // These two ids are saved for the answer buttons in onClick.
                        lastresultID = model.getData().getResult().getExamresultId();
                        TopresultId = model.getData().getResult().getHeightexamresultId();
                        tvUnanswered.setText(model.getData().getResult().getTotalNotans());
                        tvlastattemp.setText(model.getData().getResult().getHeighttotalAns());
                        tvlastcorrect.setText(model.getData().getResult().getHeighttotalCorrect());
                        tvlastwrong.setText(model.getData().getResult().getHeighttotalWrong());
                        tvlastUnanswered.setText(model.getData().getResult().getHeighttotalNotans());
                        tvwrong.setText(model.getData().getResult().getTotalWrong());
                        // Integer.parseInt throws NumberFormatException on a non-numeric count. In
                        // that case the texts above are already set, but no chart or status icon
                        // is drawn.
                        int unanswer = Integer.parseInt(model.getData().getResult().getTotalNotans());
                        int correct = Integer.parseInt(model.getData().getResult().getTotalCorrect());
                        int wrong = Integer.parseInt(model.getData().getResult().getTotalWrong());
                        int unanswerlast = Integer.parseInt(model.getData().getResult().getHeighttotalNotans());
                        int correctlast = Integer.parseInt(model.getData().getResult().getHeighttotalCorrect());
                        int wronglast = Integer.parseInt(model.getData().getResult().getHeighttotalWrong());
                        // The first chart uses the latest attempt with its raw percentage text.
                        // The second uses the "Height" counts, whose percentage is reformatted.
                        showPieChart(unanswer, correct, wrong, model.getData().getResult().getPercentage());
                        showPieChartTOP(unanswerlast, correctlast, wronglast, model.getData().getResult().getHeightpercentage());
                        // Status "1" shows the fail icon and "2" the happy icon. Any other value,
                        // including an unexpected one, falls to the trophy.
                        if(model.getData().getResult().getExamStatus().equals("1")){
                            ivexamicon.setBackground(getResources().getDrawable(R.drawable.fail));
                            tvexamtext.setText("Need Improvement");
                        }else if(model.getData().getResult().getExamStatus().equals("2")){
                            ivexamicon.setBackground(getResources().getDrawable(R.drawable.happy));
                            tvexamtext.setText("Doing Great!");
                        }else{
                            ivexamicon.setBackground(getResources().getDrawable(R.drawable.trophy));
                            tvexamtext.setText("Congratulation!");
                        }
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ExamAnswerModel> call, Throwable t) {
                dialog.dismiss();
                // On failure the views keep their layout defaults.
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");

            }
        });

    }


    /**
     * Builds one donut slice per count, in the order unanswered, correct, wrong. For counts 2, 7
     * and 1, the slices take 20%, 70% and 10% of the ring.
     */
    private void showPieChart(int unanswer, int currect, int wronganswer, String percent) {
        List<PieEntry> pieEntries = new ArrayList<>();
        pieEntries.clear();
        pieEntries.add(new PieEntry(unanswer, 0F));
        pieEntries.add(new PieEntry(currect, 0F));
        pieEntries.add(new PieEntry(wronganswer, 0F));

        List<Integer> colors = new ArrayList<>();
        colors.clear();
        // The colours are applied to the slices by index, so this order must match the entry order
        // above.
        colors.add(getResources().getColor(R.color.colorunanswer));
        colors.add(getResources().getColor(R.color.bottom_bg));
        colors.add(getResources().getColor(R.color.colorPrimary));

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        // Slice numbers are hidden; the only text on the chart is the percentage in the centre.
        dataSet.setDrawValues(false);

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        // The data is set before styling. The animateXY call at the end redraws the chart with all
        // settings applied.
        pieChartScores.setData(data);


        pieChartScores.setDragDecelerationFrictionCoef(0.95f);
        // The percentage is shown exactly as received, for example "66.6667%".
        pieChartScores.setCenterText(percent + "%");
        pieChartScores.setDrawHoleEnabled(true);
        pieChartScores.setHoleColor(Color.WHITE);
        pieChartScores.setTransparentCircleColor(Color.WHITE);
        pieChartScores.setTransparentCircleAlpha(110);
        // Both radii are percentages of the chart radius. The 58 and 61 leave a 3% translucent
        // white band around the hole.
        pieChartScores.setHoleRadius(58f);
        pieChartScores.setTransparentCircleRadius(61f);
        pieChartScores.setDrawCenterText(true);
        Legend legend = pieChartScores.getLegend();
        // The legend and description are turned off, so the slice colours carry no labels. The
        // text views beside the chart give the counts.
        legend.setEnabled(false);
        pieChartScores.setDescription(null);
        pieChartScores.setTouchEnabled(false);
        // Both axes animate over 1400 ms, so the chart grows in rather than appearing at once.
        pieChartScores.animateXY(1400, 1400);
    }

    // Same chart as showPieChart, for the highest result, with the percentage rounded to two decimals
    private void showPieChartTOP(int unanswer, int currect, int wronganswer, String percent) {
        List<PieEntry> pieEntries = new ArrayList<>();
        pieEntries.clear();
        pieEntries.add(new PieEntry(unanswer, 0F));
        pieEntries.add(new PieEntry(currect, 0F));
        pieEntries.add(new PieEntry(wronganswer, 0F));

        List<Integer> colors = new ArrayList<>();
        colors.clear();
        colors.add(getResources().getColor(R.color.colorunanswer));
        colors.add(getResources().getColor(R.color.bottom_bg));
        colors.add(getResources().getColor(R.color.colorPrimary));

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setDrawValues(false);

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        pieChartTopScores.setData(data);


        pieChartTopScores.setDragDecelerationFrictionCoef(0.95f);
        // DecimalFormat keeps at most two decimals and drops trailing zeros: "66.6667" becomes
        // "66.67", "50.0" becomes "50", and "100" stays "100". Double.parseDouble throws on a
        // non-numeric percentage.
        pieChartTopScores.setCenterText(new DecimalFormat("##.##").format(Double.parseDouble(percent)) + "%");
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

    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("MPAndroidChart\ndeveloped by Jordan Example");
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
        // The back icon in onClick also routes here. The extra finish() ends the activity even
        // when the superclass handles back some other way.
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity goes away, so its window is not
        // left attached to a destroyed activity. Dismissing a dialog that is already closed has no
        // effect.
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Shows the message on the activity's content root for a long duration. The CLOSE action has
     * an empty listener, since Snackbar closes itself when its action is tapped.
     */
    public void showmessage(String message) {
        // The action text is tinted with the platform's light red.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        snackbar.show();

    }
}
