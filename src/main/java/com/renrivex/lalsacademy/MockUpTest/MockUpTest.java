/*
 * Runs a timed mock exam. On creation it fetches the exam's questions using the user, device and
 * exam ids. It then builds one MockUpTestQuestion page per question in a swipeable pager, with a
 * dot tab for each, and starts a countdown sized from the exam time. A random result id made once
 * per visit is handed to every page, so their answer posts and the result screen share it. Pages
 * reach back through the static tabDots and getViewPager to fill dots and advance, and the finish
 * button or the timer ending opens ResultMockUpTest with the same ids.
 */
package com.renrivex.lalsacademy.MockUpTest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.CustomViewPager2;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.MainExamModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Result.ResultMockUpTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockUpTest extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivleft, ivright;
    private RelativeLayout tablayout, rlbottom;
    private TextView tvprevious, tvnext;
    private Button btnfinish;
    private CardView cardheader;
    private TextView tv_time;
    private ProgressBar progressbar;
    /**
     * Static, so it keeps running after this activity finishes unless cancelled; both exit paths
     * (finish button and back-press "Yes") cancel it first, and onDestroy cancels it otherwise.
     */
    public static CountDownTimer countDownTimer;
    private CustomViewPager2 viewPager;
    /**
     * Static so each question fragment can fill the dot of the selected tab when an answer is
     * tapped; initView reassigns it on every onCreate, so it points at the most recently created
     * activity's TabLayout.
     */
    public static TabLayout tabDots;
    /**
     * Pages and their tab titles, kept in step by index: page i holds question i+1 and has the
     * title "i+1".
     */
    List<Fragment> fragmentList;
    List<String> titleList;
    /**
     * Result id for this visit, shared by every page's answer posts and by the result screen.
     */
    long randomId;
    int currentPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_up_test);
        initView();
    }

    private void initView() {
        titleList = new ArrayList<>();
        cardheader = findViewById(R.id.cardheader);
        tabDots = findViewById(R.id.tabDots);
        viewPager = findViewById(R.id.viewPager);
        progressbar = findViewById(R.id.progressbar);
        tv_time = findViewById(R.id.tv_time);
        fragmentList = new ArrayList<>();
        btnfinish = findViewById(R.id.btnfinish);
        btnfinish.setOnClickListener(this);
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String, String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId", android_id);
        map.put("examId", this.getIntent().getStringExtra("examId"));
        // nextDouble is in [0, 1), so the id falls between 0 and 9,999,999,999; for example, 0.25
        // gives 2,500,000,000.
        randomId = (long) (new Random().nextDouble() * 10000000000L);
        Log.d("iiiiresukt",Utility.getLoginId(this)+android_id+getIntent().getStringExtra("examId"));
        // The request goes out before the remaining views are looked up, but its callback runs
        // later on the main thread, so those views are assigned by then.
        ExamDetailQuestion(map);
        ivleft = findViewById(R.id.ivleft);
        ivleft.setOnClickListener(this);
        ivright = findViewById(R.id.ivright);
        ivright.setOnClickListener(this);
        tablayout = findViewById(R.id.tablayout);
        tablayout.setOnClickListener(this);
        tvprevious = findViewById(R.id.tvprevious);
        tvprevious.setOnClickListener(this);
        tvnext = findViewById(R.id.tvnext);
        tvnext.setOnClickListener(this);
        rlbottom = findViewById(R.id.rlbottom);
        rlbottom.setOnClickListener(this);

        // These lambdas replace the listener set to this just above, so onClick never receives
        // tvnext or tvprevious. Next tints previous red and moves one page on; ViewPager keeps the
        // index within the pages, so nothing moves at the last page.
        tvnext.setOnClickListener((v) -> {
            tvprevious.setTextColor(getResources().getColor(R.color.colorRed));
            int currentPage = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPage + 1);
        });
        tvprevious.setOnClickListener((v) -> {
            tvnext.setTextColor(getResources().getColor(R.color.colorRed));
            int currentPage = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPage - 1);
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Cancel first, then close and open the results, passing the exam id and, as a string,
            // the same random id the pages posted answers under.
            case R.id.btnfinish:
                Log.d("qwerty",randomId+"__123__");
                // The timer only exists once the questions have loaded
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();
                startActivity(new Intent(this, ResultMockUpTest.class).putExtra("examId", this.getIntent().getStringExtra("examId"))
                        .putExtra("examresultId", Long.toString(randomId)));
                break;
        }
    }


    /**
     * Shows a non-cancelable loading dialog, then asks the server for the exam. Both callbacks
     * dismiss it. Only a "200" status builds the pages and starts the timer; any other reply shows
     * the server message or a generic error.
     */
    public void ExamDetailQuestion(Map<String, String> user_data) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        Apis.getAPIService().ExamDetailQuestion(user_data).enqueue(new Callback<MainExamModel>() {
            @Override
            public void onResponse(Call<MainExamModel> call, Response<MainExamModel> response) {
                dialog.dismiss();
                MainExamModel responce = response.body();
                if (responce != null) {
                    if (responce.getStatusCode().equals("200")) {

                        // Each page gets its question, the exam id, a 1-based number for its
                        // heading and the result id as arguments, so a fragment recreated by the
                        // pager still has them.
                        fragmentList.clear();
                        for (int i = 0; i < responce.getData().getQuestions().size(); i++) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("question", responce.getData().getQuestions().get(i));
                            bundle.putString("examId", MockUpTest.this.getIntent().getStringExtra("examId"));
                            bundle.putString("questionnumber", "" + (i + 1));
                            bundle.putString("randomnumber", randomId + "");
                            MockUpTestQuestion questionFragment = new MockUpTestQuestion();
                            questionFragment.setArguments(bundle);
                            fragmentList.add(questionFragment);
                            titleList.add("" + (i + 1));
                        }
                        ViewPagerAdapter adapter = new ViewPagerAdapter(MockUpTest.this, MockUpTest.this.getSupportFragmentManager(), fragmentList, titleList);
                        viewPager.setAdapter(adapter);
                        // setupWithViewPager builds one tab per page from the adapter titles, so
                        // the icons must be set after it; every tab starts as an empty dot that
                        // answer taps fill.
                        tabDots.setupWithViewPager(viewPager);

                        for (int i = 0; i < tabDots.getTabCount(); i++) {
                            tabDots.getTabAt(i).setIcon(R.drawable.blankdot);
                        }
                        // examTime is read as whole minutes; for example, "30" gives 1,800,000 ms.
                        // A non-numeric value makes parseInt throw.
                        int duration = Integer.parseInt(responce.getData().getExamTime());
                        long durationMillis = duration * 60000;
                        // Ticks once a second on the main thread, where it was created, updating
                        // the clock text and the bar.
                        countDownTimer = new CountDownTimer(durationMillis, 1000) {

                            public void onTick(long millisUntilFinished) {
                                // Leftover seconds are zero-padded. For example, 65,000 ms shows
                                // "1:05".
                                tv_time.setText("" + String.format("%d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                // Progress is the whole seconds remaining, against the exam's whole
                                // time in seconds, e.g. 12,400 ms of 30 minutes shows 12/1800.
                                progressbar.setMax(duration * 60);
                                progressbar.setProgress((int) (millisUntilFinished / 1000));
                                progressbar.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                            }

                            // When time runs out the exam ends as if finish were pressed: the
                            // activity closes and the results open with the same two ids.
                            public void onFinish() {
                                tv_time.setText("Time up!");
                                finish();
                                startActivity(new Intent(MockUpTest.this, ResultMockUpTest.class).
                                        putExtra("examresultId", randomId + "").putExtra("examId", MockUpTest.this.getIntent().getStringExtra("examId")));
                            }
                        }.start();

                    } else {
                        showmessage(responce.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<MainExamModel> call, Throwable t) {
                // The failure is shown. The pager stays empty and no timer exists, which is why
                // the exit paths null-check countDownTimer.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }


    /**
     * Serves the prebuilt pages to the pager by position. getCount fixes the number of pages, and
     * getPageTitle supplies the labels that setupWithViewPager turns into tabs.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList;
        private List<String> titleList;
        private Context myContext;

        public ViewPagerAdapter(Context context, FragmentManager fragmentManager, List<Fragment> fragments, List<String> names) {
            super(fragmentManager);
            myContext = context;
            fragmentList = fragments;
            titleList = names;

        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


    /**
     * Looks the pager up again if the field is still null, so question pages can call this to
     * advance.
     */
    public ViewPager getViewPager() {
        if (viewPager == null) {
            viewPager = findViewById(R.id.viewPager);
        }
        return viewPager;
    }


    /**
     * Shows msg over the activity's content as a long Snackbar; the CLOSE action has an empty
     * handler, so tapping it only dismisses the bar.
     */
    public void showmessage(String msg) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        // Changing message text color
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }


    /**
     * Back does not call super, so the screen stays unless "Yes" is chosen. "Yes" cancels the
     * timer and closes without opening the results; "No" only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Alert");
        // Setting Dialog Message
        alertDialog.setMessage("Do you want to Quit this? ");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();

            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Covers exits other than the two above, such as the system destroying the activity, so the
     * static timer, once cancelled, cannot reach onFinish and open the results.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
