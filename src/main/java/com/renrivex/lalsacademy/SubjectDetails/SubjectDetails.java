/*
 * Loads a subject's detail from the server using the user id, device id and subject id, then
 * builds tabs from it. The screen hosts one shared player that the fragments drive. play records
 * the topic id and starting point. sendResumeTime reports progress when playback pauses or
 * completes, when another topic replaces it, or when the screen is backed out of. topicId is the
 * shared state that ties each report to the loaded topic. Subclasses override showTabs to change
 * the pages, reusing arguments and showPages.
 */
package com.renrivex.lalsacademy.SubjectDetails;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.ReportVideoModel;
import com.renrivex.lalsacademy.Model.ReviewSubmitModel;
import com.renrivex.lalsacademy.Model.SubjectDetailModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;
import com.renrivex.lalsacademy.SubjectDetails.Fragement.Info;
import com.renrivex.lalsacademy.SubjectDetails.Fragement.Quiz;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A subject's topics (Info) and quizzes (Quiz) under a player. The extras are subject_id,
 * subject_name, buy_status and courseId. The fragments play a topic through setVideoUrl and
 * setAudioUrl; the position reached is sent with resumetime when playback stops or the screen is
 * left.
 */
public class SubjectDetails extends AppCompatActivity {
    /**
     * Created in code rather than inflated, so its pause and completion hooks can be overridden.
     * It is protected so subclasses can reach it.
     */
    protected JzvdStd jz_video;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvtitle;
    private ImageView ivback;
    /**
     * Filled in initView before any request, and sent as deviceId with every request made here.
     */
    String android_id = "";
    /**
     * The topic now in the player. It stays empty until play first runs, and sendResumeTime sends
     * nothing while it is empty.
     */
    String topicId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_details);
        initView();
    }

    private void initView() {
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        tvtitle = findViewById(R.id.tvtitle);
        tvtitle.setText(getIntent().getStringExtra("subject_name"));
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(view -> onBackPressed());
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Pausing or finishing playback reports the position reached.
        jz_video = new JzvdStd(this) {
            @Override
            public void onStatePause() {
                // super runs first, moving the player into its pause state, which sendResumeTime
                // accepts.
                super.onStatePause();
                sendResumeTime();
            }

            @Override
            public void onStateAutoComplete() {
                // The report goes out before super, so it uses the player's state and position as
                // they are on reaching the end.
                sendResumeTime();
                super.onStateAutoComplete();
            }
        };
        FrameLayout flplayer = findViewById(R.id.flplayer);
        flplayer.addView(jz_video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Map<String, String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId", android_id);
        map.put("subjectId", getIntent().getStringExtra("subject_id"));
        // The tabs, and so any way to start a topic, appear only after this request answers.
        SubjectDetail(map);
    }

    /**
     * Shows a loading dialog and posts the map, and every outcome dismisses the dialog first.
     * Status "200" builds the tabs. "666" shows a dialog whose OK logs out and opens Register. Any
     * other status shows the server's message. A missing body or a network failure shows a generic
     * message.
     */
    public void SubjectDetail(Map<String, String> map) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user can't dismiss it and act on the screen before the reply
        // arrives.
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().SubjectDetail(map).enqueue(new Callback<SubjectDetailModel>() {
            @Override
            public void onResponse(Call<SubjectDetailModel> call, Response<SubjectDetailModel> response) {
                dialog.dismiss();
                SubjectDetailModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        showTabs(model.getData());
                    } else if (model.getStatusCode().equals("666")) {
                        final Dialog dialog1 = new Dialog(SubjectDetails.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.custom_error_dialog);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnok = dialog1.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utility.setlogout(SubjectDetails.this);
                                // CLEAR_TASK with NEW_TASK leaves Register as the only screen, so
                                // Back can't return to the signed-in screens.
                                startActivity(new Intent(SubjectDetails.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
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
            public void onFailure(Call<SubjectDetailModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    /**
     * The Info and Quiz tabs, each given the subject as "question" with buy_status and courseId.
     */
    protected void showTabs(SubjectDetailModel.DataBean data) {
        Info info = new Info();
        info.setArguments(arguments(data));
        Quiz quiz = new Quiz();
        quiz.setArguments(arguments(data));
        // Titles pair with fragments by index. TabAdapter reads a title for each page, so both
        // lists must be the same length.
        showPages(Arrays.asList(info, quiz), Arrays.asList("Info", "Quiz"));
    }

    /**
     * Called once per fragment, so each gets its own Bundle. An absent extra is passed on as null.
     */
    protected Bundle arguments(SubjectDetailModel.DataBean data) {
        Bundle args = new Bundle();
        args.putSerializable("question", data);
        args.putString("buy_status", getIntent().getStringExtra("buy_status"));
        args.putString("courseId", getIntent().getStringExtra("courseId"));
        return args;
    }

    protected void showPages(List<Fragment> fragments, List<String> titles) {
        // Replaces any earlier adapter. setupWithViewPager then makes one tab per page, named by
        // getPageTitle.
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Plays a topic's video; the qualities are named as the download menu names them.
     */
    public void setVideoUrl(String low, String medium, String video, String v120, String v144, String v240,
                            String resumetime, String topicId, String name) {
        // Insertion order is kept, so the qualities are listed from 1080P down to 144P. The
        // parameters map as follows: video is 1080P, medium 720P, low 480P, v240 360P, v144 240P
        // and v120 144P.
        LinkedHashMap<String, String> urls = new LinkedHashMap<>();
        urls.put("1080P", video);
        urls.put("720P", medium);
        urls.put("480P", low);
        urls.put("360P", v240);
        urls.put("240P", v144);
        urls.put("144P", v120);
        play(new JZDataSource(urls, name), resumetime, topicId);
        Map<String, String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId", android_id);
        map.put("topicId", topicId);
        // The view report goes out after playback starts. Its reply is ignored and a failure is
        // only logged.
        Apis.getAPIService().videoview(map).enqueue(new Callback<ReportVideoModel>() {
            @Override
            public void onResponse(Call<ReportVideoModel> call, Response<ReportVideoModel> response) {
            }

            @Override
            public void onFailure(Call<ReportVideoModel> call, Throwable t) {
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    public void setAudioUrl(String audio, String resumetime, String topicId, String name) {
        // Audio has a single source, with no quality choices.
        play(new JZDataSource(audio, name), resumetime, topicId);
    }

    /**
     * Starts the source in the player at resumetime, in seconds, after reporting where the topic
     * playing so far stopped.
     */
    private void play(JZDataSource source, String resumetime, String topicId) {
        // This must run before topicId is replaced, so the report goes to the topic being left,
        // with its last position.
        sendResumeTime();
        Jzvd.releaseAllVideos();
        this.topicId = topicId;
        jz_video.setUp(source, Jzvd.SCREEN_NORMAL);
        // The server's seconds become milliseconds; for example "90" seeks to 90000 ms once
        // playback begins.
        jz_video.seekToInAdvance = Long.parseLong(resumetime) * 1000;
        jz_video.startVideo();
    }

    /**
     * Sends the position reached, in seconds, for the topic in the player, if it has played.
     */
    void sendResumeTime() {
        // Nothing is sent before a topic has loaded, or while the player is in any state other
        // than playing, paused or completed, such as preparing.
        if (topicId.isEmpty() || (jz_video.state != Jzvd.STATE_PLAYING && jz_video.state != Jzvd.STATE_PAUSE
                && jz_video.state != Jzvd.STATE_AUTO_COMPLETE)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId", android_id);
        map.put("topicId", topicId);
        // Milliseconds become whole seconds, rounded down: 95400 ms sends "95".
        map.put("resumetime", "" + jz_video.getCurrentPositionWhenPlaying() / 1000);
        Apis.getAPIService().resumetime(map).enqueue(new Callback<ReviewSubmitModel>() {
            @Override
            public void onResponse(Call<ReviewSubmitModel> call, Response<ReviewSubmitModel> response) {
            }

            @Override
            public void onFailure(Call<ReviewSubmitModel> call, Throwable t) {
                // A failed report is only logged and not retried, so that position is lost.
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    public void showmessage(String msg) {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", view -> {
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    @Override
    public void onBackPressed() {
        // Reports before any release, while the player still has its state and position.
        sendResumeTime();
        // When the player handles Back itself, the screen stays open. Otherwise the players are
        // released and the activity closes.
        if (Jzvd.backPress()) {
            Jzvd.releaseAllVideos();
        } else {
            Jzvd.releaseAllVideos();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player when the screen leaves the foreground. onResume lets it continue.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    public static class TabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        public TabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            // Only the visible page reaches the resumed state, and the others stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances it was given, not new ones, so the pages keep the arguments
            // set in showTabs.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
