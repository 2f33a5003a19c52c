/*
 * Shows a quiz score built from string extras. totalcurrect and totalquestion feed the "x/y" text,
 * an HTML-styled summary and a two-slice pie chart whose centre shows the percentage. STATUS picks
 * one of three icons and captions. Home and Back both go to DashBoard and finish this screen, and
 * the correct-answers button opens CorrectAnswer with the exam and result ids passed on. Both
 * counts must be integer strings and totalquestion must be nonzero, or onCreate throws while
 * parsing or dividing.
 */
package com.renrivex.lalsacademy.Result;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.renrivex.lalsacademy.CorrectAnswer.CorrectAnswer;
import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Result extends AppCompatActivity implements View.OnClickListener {
    private CardView cardheader;
    private PieChart pieChartScores;
    private TextView tvresult, tvmessage;
    private Button btnhome,btncorrectansr;
    String currentResultID;
    private ImageView ivback,ivexamicon;
    private TextView tvexamtext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initView();

    }

    private void initView() {
        pieChartScores = findViewById(R.id.pieChartScores);
        cardheader= findViewById(R.id.cardheader);
        tvresult = findViewById(R.id.tvresult);
        // The extras are concatenated as given: "7" and "10" show "7/10", and a missing extra
        // appears as the text "null".
        tvresult.setText(getIntent().getStringExtra("totalcurrect")+"/"+getIntent().getStringExtra("totalquestion"));
        tvmessage = findViewById(R.id.tvmessage);
         String message = "You attempt "+getIntent().getStringExtra("totalquestion")
                +" questions and from that "+
                getIntent().getStringExtra("totalcurrect")+ " answer is correct.";
         // Html.fromHtml turns the font tag into a dark green colour span over the correct count
         // and the word "answer".
         tvmessage.setText(Html.fromHtml("You attempt "+getIntent().getStringExtra("totalquestion")
                 +" questions and from that "+" <font color=\"#023306\"> "+
                 getIntent().getStringExtra("totalcurrect")+ " answer </font> is correct."),TextView.BufferType.SPANNABLE);
        btnhome = findViewById(R.id.btnhome);
        btncorrectansr = findViewById(R.id.btncorrectansr);
        ivexamicon = findViewById(R.id.ivexamicon);
        tvexamtext=findViewById(R.id.tvexamtext);
        // STATUS "1" shows the fail icon, "2" the happy icon, and any other value the trophy. A
        // missing STATUS throws NullPointerException at equals.
        if(getIntent().getStringExtra("STATUS").equals("1")){
            ivexamicon.setBackground(getResources().getDrawable(R.drawable.fail));
            tvexamtext.setText("Need Improvement");
        }else if(getIntent().getStringExtra("STATUS").equals("2")){
            ivexamicon.setBackground(getResources().getDrawable(R.drawable.happy));
            tvexamtext.setText("Doing Great!");
        }else {
            ivexamicon.setBackground(getResources().getDrawable(R.drawable.trophy));
            tvexamtext.setText("Congratulation!");
        }
        // parseInt throws NumberFormatException if a count is missing or not an integer.
        int totalQuestions = Integer.parseInt(getIntent().getStringExtra("totalquestion"));
        int totalCorrect = Integer.parseInt(getIntent().getStringExtra("totalcurrect"));
        // Integer division truncates, and a totalQuestions of 0 throws ArithmeticException here;
        // marks is used only in the log line.
        double marks = totalCorrect / totalQuestions;
        double questions = Double.parseDouble(getIntent().getStringExtra("totalquestion"));
        double correct = Double.parseDouble(getIntent().getStringExtra("totalcurrect"));
        // The percentage is computed in floating point: 2 of 3 gives 66.666…, which "##.##"
        // formats as "66.67", and 7 of 10 formats as "70".
        double result = correct / questions * 100;
        Log.d("qwerty",totalQuestions+"___"+totalCorrect+"___"+marks+"____"+result);
        // The wrong-answer count is total minus correct, so 10 questions and 7 correct give slices
        // of 7 and 3.
        showPieChart(totalQuestions,
                totalCorrect, totalQuestions-totalCorrect, new DecimalFormat("##.##").format(result));
        btnhome.setOnClickListener(this);
        btncorrectansr.setOnClickListener(this);
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
    }

    /**
     * Builds a two-slice pie, correct answers first and wrong answers second. setColors pairs
     * colours with entries by index, so correct is drawn in bottom_bg and wrong in colorPrimary.
     */
    private void showPieChart(int totalQuestions,
                              int totalCorrect,
                              int notCorrect,
                              String result) {
        Log.d("totaldata",totalQuestions+"___"+totalCorrect+"____"+notCorrect+"____"
                +result);
        List<PieEntry> pieEntries = new ArrayList<>();
        pieEntries.clear();
        pieEntries.add(new PieEntry(totalCorrect, 0f));
        pieEntries.add(new PieEntry(notCorrect, 0f));
        List<Integer> pieColors = new ArrayList<>();
        pieColors.clear();
        pieColors.add(getResources().getColor(R.color.bottom_bg));
        pieColors.add(getResources().getColor(R.color.colorPrimary));
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        // Slice values are hidden; the centre text carries the score instead.
        pieDataSet.setDrawValues(false);
        pieDataSet.setColors(pieColors);
        PieData pieData = new PieData(pieDataSet);
        pieChartScores.setData(pieData);
        pieChartScores.setDragDecelerationFrictionCoef(0.95f);
        pieChartScores.setCenterText(result + "%");
        pieChartScores.setDrawHoleEnabled(true);
        pieChartScores.setHoleColor(Color.WHITE);
        pieChartScores.setTransparentCircleColor(Color.WHITE);
        // A 58% hole inside a 61% translucent ring (alpha 110 out of 255) leaves a thin halo at
        // the inner edge of the slices.
        pieChartScores.setTransparentCircleAlpha(110);
        pieChartScores.setHoleRadius(58f);
        pieChartScores.setTransparentCircleRadius(61f);
        pieChartScores.setDrawCenterText(true);
        pieChartScores.getLegend().setEnabled(false);
        pieChartScores.setDescription(null);
        // Touch is turned off, so the chart cannot be rotated or highlighted.
        pieChartScores.setTouchEnabled(false);
        // Animates both axes over 1400 ms each.
        pieChartScores.animateXY(1400, 1400);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnhome:
                startActivity(new Intent(Result.this,DashBoard.class));
                finish();
                break;
            case R.id.btncorrectansr:
                // The examresultId extra is passed on as lastresultID, and examtype is always
                // "quiz".
                startActivity(new Intent(Result.this,CorrectAnswer.class)
                        .putExtra("examId",getIntent().getStringExtra("examId"))
                        .putExtra("lastresultID",getIntent().getStringExtra("examresultId"))
                        .putExtra("examtype","quiz"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Result.this,DashBoard.class));
        finish();

    }
}
