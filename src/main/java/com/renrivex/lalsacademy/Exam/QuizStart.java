/*
 * Runs a timed quiz. On creation it asks the server for the quiz's questions, sending the user,
 * device and quiz ids. It builds one question fragment per question into a view pager and starts a
 * countdown whose length comes from the quiz time in minutes. When time runs out, the question and
 * answer ids held in public static fields are sent as the answer submission, and a successful
 * reply opens the result screen as a new task. If no answer ids were gathered, a time-up dialog
 * closes the quiz instead.
 */
package com.renrivex.lalsacademy.Exam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.QuizAnswerModel;
import com.renrivex.lalsacademy.Model.QuizQuestionModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizStart extends AppCompatActivity {
   private CardView cardheader;
    private ViewPager viewPager;
    List<Fragment> fragmentList;

    private ProgressBar progressbar;
    private TextView tv_time;
    public static CountDownTimer countDownTimer;
    String quizId = "";
    /**
     * Generated once per activity start. It goes to every question fragment as "randomnumber" and
     * to the server as "quizresultid", which ties them to the same attempt.
     */
    long randomId;
    /**
     * Shared static id strings that other classes can append to. Because dropLastSeparator()
     * removes their last character before submission, each is expected to end with one separator
     * character.
     */
    public static String questionid = "";
    public static String AnswerId = "";
    /**
     * Assigned in initView() only after the question request has been enqueued.
     */
    public static TextView tvrightanswer, tvwronganswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_start);
        initView();
    }

    private void initView() {
        // Statics outlive the activity instance, so without this reset a previous quiz's ids would
        // be submitted with this one.
        questionid = "";
        AnswerId = "";
        // nextDouble() lies in [0, 1), so the cast gives a whole number from 0 to 9,999,999,999;
        // for example 0.25 gives 2500000000.
        randomId = (long) (new Random().nextDouble() * 1E10);
        // getStringExtra returns null when the extra is absent, and that null is then placed into
        // the request map.
        quizId = getIntent().getStringExtra("quizId");
        cardheader = findViewById(R.id.cardheader);
        viewPager = findViewById(R.id.viewPager);
        progressbar = findViewById(R.id.progressbar);
        tv_time = findViewById(R.id.tv_time);
        fragmentList = new ArrayList<>();
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String, String> mapquizlist = new HashMap<>();
        mapquizlist.put("userId", Utility.getLoginId(QuizStart.this));

        mapquizlist.put("deviceId", androidId);
        mapquizlist.put("quizId",quizId);
        // The request is asynchronous, and Retrofit delivers its callback later on the main
        // thread, so the two text views below are already assigned when the callback runs.
        QuizDetailQuestion(mapquizlist);
        tvrightanswer = findViewById(R.id.tvrightanswer);
        tvwronganswer = findViewById(R.id.tvwronganswer);
    }


    /**
     * Shows a non-cancelable loading dialog and enqueues the question request. The dialog is
     * dismissed in the response and failure paths alike. Questions and the timer are set up only
     * when a body arrives with status code "200"; any other outcome only shows a snackbar.
     */
    public void QuizDetailQuestion(Map<String, String> map) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().QuizDetailQuestion(map).enqueue(new Callback<QuizQuestionModel>() {
            @Override
            public void onResponse(Call<QuizQuestionModel> call, Response<QuizQuestionModel> response) {
                dialog.dismiss();
                QuizQuestionModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        // Clearing first means a repeated call replaces the pages rather than
                        // appending duplicates.
                        fragmentList.clear();
                        for (int i = 0; i < model.getData().getQuestions().size(); i++) {
                            Bundle args = new Bundle();
                            args.putSerializable("question", model.getData().getQuestions().get(i));
                            // Question numbers are 1-based strings, so index 0 becomes "1".
                            args.putSerializable("questionnumber", "" + (i + 1));
                            args.putString("quizId", quizId);
                            args.putString("randomnumber", "" + randomId);

                            QuizQuestions questionFragment = new QuizQuestions();
                            questionFragment.setArguments(args);
                            fragmentList.add(questionFragment);
                        }
                        Log.d("testerasdf",""+fragmentList.size());
                        FragmentManager fm = getSupportFragmentManager();
                        // The adapter holds this same list, not a copy, so the pages reflect what
                        // was just added.
                        ViewPagerAdapter vpageradapter = new ViewPagerAdapter(QuizStart.this, fm, fragmentList);
                        viewPager.setAdapter(vpageradapter);
                        Log.d("qwewqre", "" + viewPager.getAdapter().getCount());
                        // The quiz time must be a whole number of minutes; a non-numeric value
                        // throws NumberFormatException here. For example, "10" gives 600000 ms.
                        int minute = Integer.parseInt(model.getData().getQuizTime());
                        int miliseconds = minute * 60 * 1000;
                        // Stored statically so that onBackPressed and onDestroy can cancel it. It
                        // exists only after questions have loaded.
                        countDownTimer = new CountDownTimer(miliseconds, 1000) {
                            public void onTick(long millisUntilFinished) {
                                // Seconds are zero-padded, so 65000 ms shows as "1:05".
                                tv_time.setText("" + String.format(
                                        "%d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                                ));
                                // Progress is the number of seconds left, measured against the
                                // quiz's whole time in seconds.
                                progressbar.setMax(minute * 60);
                                // For a 10-minute quiz the max is 600, and at 65000 ms left the
                                // progress is 65.
                                progressbar.setProgress((int) (millisUntilFinished / 1000));
                                progressbar.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                            }

                            public void onFinish() {

                                tv_time.setText("Time up!");
                                // Submission happens only when at least one answer id was
                                // collected; otherwise the time-up dialog is shown.
                                if (!AnswerId.isEmpty()) {
                                    String androidId = Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
                                    Map<String, String> mapquizlist = new HashMap<>();
                                    mapquizlist.put("userId", Utility.getLoginId(QuizStart.this));
                                    mapquizlist.put("deviceId", androidId);
                                    mapquizlist.put("quizId", quizId);
                                    // Both id strings lose their last character through dropLastSeparator(),
                                    // which needs at least one character to work with.
                                    mapquizlist.put("questionId", dropLastSeparator("" + questionid));
                                    mapquizlist.put("quizresultid", "" + randomId);
                                    mapquizlist.put("ansId", dropLastSeparator("" + AnswerId));
                                    AddQuizAns(mapquizlist);
                                } else {
                                    // This dialog cannot be dismissed by back or an outside touch,
                                    // so its button is the only way out, and that button finishes
                                    // the quiz.
                                    final Dialog dialog = new Dialog(QuizStart.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.custom_timeup_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    final Button btnSubmit = dialog.findViewById(R.id.btnSubmit);


                                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }.start();
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<QuizQuestionModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }


    // Drops the trailing separator character from the collected ids
    public String dropLastSeparator(String str) {
        // An empty string throws StringIndexOutOfBoundsException, because the end index becomes
        // -1. A five-character string keeps its first four.
        return str.substring(0, str.length() - 1);
    }


    /**
     * Sends the collected answers behind a non-cancelable loading dialog. On status "200" it opens
     * Result with the totals and ids as string extras; any other outcome shows a snackbar and
     * leaves the quiz screen open.
     */
    public void AddQuizAns(Map<String, String> map) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().AddQuizAns(map).enqueue(new Callback<QuizAnswerModel>() {
            @Override
            public void onResponse(Call<QuizAnswerModel> call, Response<QuizAnswerModel> response) {
                dialog.dismiss();
                QuizAnswerModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        // Each extra is built by string concatenation, so a null value arrives as
                        // the text "null". CLEAR_TASK with NEW_TASK removes this quiz and its back
                        // stack, so back cannot return to the finished quiz.
                        startActivity(new Intent(QuizStart.this, Result.class).putExtra("totalquestion", ""+model.getData().getQuizAns().getTotalQuestion())
                                .putExtra("examresultId",""+model.getData().getQuizAns().getCorrentExamId())
                                .putExtra("examId",""+model.getData().getQuizId())
                                .putExtra("totalcurrect",""+model.getData().getQuizAns().getTotalCorrect())
                                .putExtra("STATUS",""+model.getData().getQuizAns().getExamStatus())
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<QuizAnswerModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    /**
     * The CLOSE action has an empty listener, but Snackbar dismisses itself when its action is
     * tapped, so the button still closes the message.
     */
    public void showmessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    public ViewPager getViewPager() {
        // Looks the pager up lazily in case this is called before initView() has assigned it.
        if (viewPager == null) {
            viewPager = findViewById(R.id.viewPager);
        }
        return viewPager;
    }

    /**
     * FragmentStatePagerAdapter can destroy off-screen pages and keep only their saved state.
     * getItem() therefore returns the prebuilt instances from the shared list rather than creating
     * new ones.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private Context myContext;
        private List<Fragment> fragmentList;

        public ViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            myContext = context;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder goBackAlertDialog = new AlertDialog.Builder(QuizStart.this);
        goBackAlertDialog.setTitle("Alert");
        goBackAlertDialog.setMessage("Do you want to Quit this? ");
        goBackAlertDialog.setPositiveButton("Yes", (dialog, id) -> {
            // The timer is null if the questions never loaded. Cancelling before finish() stops
            // onFinish() from submitting or showing the time-up dialog after the user has left.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        });
        // "No" does nothing beyond closing the dialog, so the quiz and timer carry on.
        goBackAlertDialog.setNegativeButton("No", (dialog, id) -> {

        });
        goBackAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer lives in a static field and would otherwise keep ticking after the activity is
        // gone, with onFinish() acting on a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
