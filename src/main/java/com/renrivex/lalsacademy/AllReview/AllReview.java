/*
 * Loads the reviews of one course from the server and lists them. initView finds the views and
 * builds the request from the login id, the device's ANDROID_ID and the intent's "id" extra. It
 * then calls CourseDetail, which shows a loading dialog and enqueues the Retrofit call. On status
 * "200" the callback replaces reviewsBeanList and attaches a ReviewAdapter, which reads that same
 * list field by position. Status "666" shows a dialog whose OK button logs out and restarts at
 * Register; every other outcome ends in a Snackbar.
 */
package com.renrivex.lalsacademy.AllReview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.CourseDetailModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllReview extends AppCompatActivity {
    private ImageView ivback;
    private TextView tvTitle;
    private CardView cardheader;
    private RecyclerView recyclerreview;
    /**
     * Shared between the network callback and ReviewAdapter; it starts as an empty list in
     * initView and is replaced by the server's list on success.
     */
    List<CourseDetailModel.DataBean.ReviewsBean> reviewsBeanList;
    /**
     * Held as a field so onDestroy can reach the loading dialog created in CourseDetail.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_review);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
    }

    /**
     * Expects the keys userId, deviceId and courseId; the result arrives later through the
     * callback, not as a return value.
     */
    public void CourseDetail(Map<String, String> params) {
        mDialog = new Dialog(AllReview.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_login);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled by the user, so both callbacks must dismiss it. Otherwise
        // it would stay on screen. onDestroy dismisses it when the screen goes first.
        mDialog.setCancelable(false);
        mDialog.show();
        Apis.getAPIService().Course_Detail(params).enqueue(new Callback<CourseDetailModel>() {
            @Override
            public void onResponse(Call<CourseDetailModel> call, Response<CourseDetailModel> response) {
                mDialog.dismiss();
                // Retrofit gives a null body for non-2xx HTTP responses, which falls through to
                // the generic message below.
                CourseDetailModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        reviewsBeanList = model.getData().getReviews();
                        // With an empty list no adapter is attached, so the screen stays blank and
                        // no message is shown.
                        if (reviewsBeanList.size() > 0) {
                            ReviewAdapter reviewAdapter = new ReviewAdapter();
                            recyclerreview.setAdapter(reviewAdapter);

                        }
                    } else if (model.getStatusCode().equals("666")) {
                        // This local dialog shadows the mDialog field, so the field still refers
                        // to the loading dialog that was already dismissed above.
                        final Dialog mDialog = new Dialog(AllReview.this);
                        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mDialog.setContentView(R.layout.custom_error_dialog);
                        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final Button btnok = mDialog.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utility.setlogout(AllReview.this);
                                // CLEAR_TASK together with NEW_TASK empties the current task, so
                                // Register becomes the root and back cannot return to this screen.
                                startActivity(new Intent(AllReview.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                mDialog.cancel();
                            }
                        });
                        mDialog.show();
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<CourseDetailModel> call, Throwable t) {
                mDialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");

            }
        });
    }


    private void initView() {
        reviewsBeanList = new ArrayList<>();
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(v -> onBackPressed());
        tvTitle = findViewById(R.id.tvTitle);
        cardheader = findViewById(R.id.cardheader);
        recyclerreview = findViewById(R.id.recyclerreview);
        // ANDROID_ID is a per-device value sent as the deviceId parameter.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", Utility.getLoginId(AllReview.this));
        hashMap.put("deviceId", android_id);
        hashMap.put("courseId", getIntent().getStringExtra("id"));
        CourseDetail(hashMap);
    }

    /**
     * Anchored on the content root; the CLOSE action has an empty listener because Snackbar
     * dismisses itself when its action is tapped.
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

    /**
     * Reads reviewsBeanList directly on every call, so it always shows the list the field
     * currently holds.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(AllReview.this)
                    .inflate(R.layout.cardmy_review, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The star value arrives as a string and is parsed here; a non-numeric value throws
            // NumberFormatException during binding.
            holder.ratingreview2.setRating(Float.parseFloat(reviewsBeanList.get(position).getStar()));
            // Indicator mode together with non-focusable makes the bar display-only.
            holder.ratingreview2.setIsIndicator(true);
            holder.ratingreview2.setFocusable(false);
            holder.tvreview2.setText(reviewsBeanList.get(position).getComment());
            // Joins the name and date with a padded bar, e.g. name "A" and date "B" become "A
            // |     B".
            holder.tvreviewname2.setText(reviewsBeanList.get(position).getName() + "      |     " + reviewsBeanList.get(position).getCreated_date());
        }

        @Override
        public int getItemCount() {
            return reviewsBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the adapter position.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ScaleRatingBar ratingreview2;
            private TextView tvreview2, tvreviewname2;

            public MyViewHolder(View itemView) {
                super(itemView);
                ratingreview2 = itemView.findViewById(R.id.ratingreview2);
                tvreview2 = itemView.findViewById(R.id.tvreview2);
                tvreviewname2 = itemView.findViewById(R.id.tvreviewname2);


            }
        }
    }
}
