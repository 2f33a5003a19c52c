/*
 * Lists the downloaded videos kept in the app's internal files directory and plays a chosen one
 * inline with the JZVideo player. initView scans that directory once and keeps each file whose
 * topic id has a stored video value other than "0". It fills two parallel lists, which the inner
 * adapter reads by position for the file name and the display title. Tapping a row's play button
 * reveals the player area and starts that local file; when nothing qualifies, a warning dialog
 * closes the screen instead. A looping animator slides the mobile-number overlay text, and the
 * lifecycle methods pause, resume and release the shared Jzvd player.
 */
package com.renrivex.lalsacademy.Offline;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Offline_videos extends AppCompatActivity {
    private RecyclerView recyclerofflineVideo;
    private RelativeLayout rlvideo;
    private JzvdStd jz_video;
    private ImageView ivback;
    private TextView tvTitle;
    private CardView cardheader;
    TextView dummyimage;
    private TextView dummyimage1;

    private RelativeLayout rltext;
    private ValueAnimator animator;
    /**
     * Parallel lists: index i of videolist holds a file name such as 12.mp4 and index i of
     * videoName holds its title, so entries must always be added to both together.
     */
    List<String> videolist = new ArrayList<>();
    List<String> videoName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_videos);
        initView();
    }

    private void initView() {
        // The field named dummyimage is bound to the dummyimage1 view; it holds the overlay text
        // that the animator moves.
        dummyimage=findViewById(R.id.dummyimage1);
        rlvideo = findViewById(R.id.rlvideo);
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Jzvd.backPress() reports that it handled the press, playback is released
                // but the screen stays open; otherwise playback is released and the activity
                // closes, the same rule onBackPressed follows.
                if (Jzvd.backPress()) {
                    Jzvd.releaseAllVideos();

                } else {
                    Jzvd.releaseAllVideos();
                    finish();
                }


            }
        });
        tvTitle = findViewById(R.id.tvTitle);
        cardheader = findViewById(R.id.cardheader);
        recyclerofflineVideo = findViewById(R.id.recyclerofflineVideo);
        jz_video = findViewById(R.id.jz_video);
        dummyimage.setText(Utility.getMobileNumber(this));

        // listFiles() can return null, hence the guard. A file named 12.mp4 yields topic id 12,
        // which keys both the stored video value and, with "image" appended, the stored title.
        File[] files = getFilesDir().listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Log.d("asdj", "" + files[i].getName());

                String topicId = files[i].getName().replaceAll(".mp4", "");


                if (!Utility.getVideo(this, topicId).equals("0")) {
                    videoName.add(Utility.getVideoname(this, topicId + "image"));
                    videolist.add(files[i].getName());
                }
            }
        }


        // With no qualifying files the adapter is never attached, and the dialog's confirm button
        // finishes the activity.
        if (videolist.size() > 0) {


            OfflineVideoAdapter offlineVideoAdapter = new OfflineVideoAdapter();
            recyclerofflineVideo.setAdapter(offlineVideoAdapter);

        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(Offline_videos.this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.app_name));
            dialog.setContentText("There is no ofline videos");
            dialog.setConfirmText("OK!");
            dialog.setCancelable(true);
            dialog.showCancelButton(true);
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();

                }
            });
            dialog.setCancelable(true);
            dialog.show();


        }
        // Scrolls the overlay text horizontally across its own width, endlessly until the screen
        // is destroyed
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: if the text is 400 px wide, progress 0.25 gives translationX 100; each
                // 5 second cycle then jumps back to 0.
                final float progress = (float) animation.getAnimatedValue();
                final float width = dummyimage.getWidth();
                final float translationX = width * progress;
                dummyimage.setTranslationX(translationX);

            }
        });
        animator.start();


        // rltext is assigned after the adapter is attached; this works because it is only read
        // inside play-click handlers, which run after initView returns.
        rltext=findViewById(R.id.rltext);
    }

    @Override
    public void onBackPressed() {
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
        // Pauses the current Jzvd video while the activity is not in the foreground; onResume
        // continues it.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator repeats indefinitely, so it is cancelled here to stop its updates after the
        // screen is gone; initView always creates it, so it is non-null here.
        animator.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }
    /**
     * Renders one row per entry in videolist and reads the matching videoName entry at the same
     * position.
     */
    public class OfflineVideoAdapter extends RecyclerView.Adapter<OfflineVideoAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(Offline_videos.this).inflate(R.layout.cardview_offline, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            String topicId = videolist.get(position).replace(".mp4", "");
            Log.d("SDfsdf", "" + topicId);
            // A thumbnail is loaded only when the stored value for the topic id is not "0"; Glide
            // reads it straight from the local file path.
            if (Utility.getVideo(Offline_videos.this, topicId).equals("0")) {
                Log.d("SDfsdf", "/data/data/com.renrivex.lalsacademy/files/" + videolist.get(position));

            } else {
                Log.d("SDfsdf", "/data/data/com.renrivex.lalsacademy/files/" + videolist.get(position));
                Glide.with(Offline_videos.this)
                        .load(getFilesDir() + "/" + videolist.get(position))
                        .into(holder.ivBlogimage);
            }

            holder.tvblogDis.setText(videoName.get(position));
            // Selecting the title lets a marquee-style TextView scroll long text, if the layout
            // enables marquee.
            holder.tvblogDis.setSelected(true);


            // The handler plays the file at the position captured when this row was bound.
            holder.ivplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlvideo.setVisibility(View.VISIBLE);
                    rltext.setVisibility(View.VISIBLE);
                    jz_video.setVisibility(View.VISIBLE);
                    String url = getFilesDir() + "/" + videolist.get(position);
                    jz_video.bottomContainer.setVisibility(View.VISIBLE);

                    // Any video already playing is released before the player is set up with the
                    // local path in normal screen mode and started, with the clarity control
                    // hidden.
                    Jzvd.releaseAllVideos();
                    jz_video.clarity.setVisibility(View.GONE);
                    jz_video.setUp(url, "", Jzvd.SCREEN_NORMAL);
                    jz_video.startVideo();

                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return videolist.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivBlogimage, ivplay;
            private TextView tvblogDis;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivBlogimage = itemView.findViewById(R.id.ivBlogimage);
                tvblogDis = itemView.findViewById(R.id.tvblogDis);
                ivplay = itemView.findViewById(R.id.ivplay);
            }
        }
    }
}
