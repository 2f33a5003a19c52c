/*
 * A search screen for courses. On creation it requests the course list with an empty courseName,
 * and the search button repeats the request with the trimmed text from the search box. Each
 * request shows a loading dialog that cannot be cancelled and is dismissed in both Retrofit
 * callbacks. A reply whose statusCode is "200" replaces courselist and attaches a new
 * SearchListAdapter. Any other reply, or a failure, shows a Snackbar. The adapter reads the
 * activity's courselist field directly, and tapping a row opens MainCourses with that course's id.
 */
package com.renrivex.lalsacademy.Search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Courses.MainCourses;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.SearchModel;
import com.renrivex.lalsacademy.R;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchLayout extends AppCompatActivity implements  View.OnClickListener {
    private CardView header1;
    private ImageView ivback;
    private EditText etsearch;
    private Button btnsearch;
    private RecyclerView recycler_view_Search;
    /**
     * Null until the first reply with statusCode "200". The adapter is only created after this is
     * set, because getItemCount calls size() on it.
     */
    List<SearchModel.DataBean.CoursesBean> courselist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        initView();
    }

    private void initView() {

        ivback = findViewById(R.id.ivback);
        // Calls onBackPressed and then finish so the activity is closed after the back handling
        // runs.
        ivback.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
        header1 = findViewById(R.id.header1);
        etsearch = findViewById(R.id.etsearch);
        recycler_view_Search = findViewById(R.id.recycler_view_Search);
        // ANDROID_ID identifies the device and is sent with the login id on every search request.
        String deviceid = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("userId", Utility.getLoginId(this));
        params.put("deviceId", deviceid);
        // An empty courseName is used for the first load, before the user has typed anything.
        params.put("courseName", "");
        SearchResult(params);
        btnsearch = findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(this);
    }

    /**
     * Runs the search request described by params. There is one request for the initial load and
     * one for each accepted submit.
     */
    private void SearchResult(Map<String, String> params) {
        final Dialog dialog = new Dialog(SearchLayout.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancellable, so back presses cannot close it. Only the callbacks below remove it.
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().searchList(params).enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                dialog.dismiss();
                SearchModel model = response.body();
                // A null body, for example on a non-2xx HTTP reply, goes to the generic message
                // branch.
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        courselist = model.getData().getCourses();
                        // A fresh adapter is attached on each success, so the list is fully
                        // rebuilt from the new courselist.
                        SearchListAdapter adapter = new SearchListAdapter();
                        recycler_view_Search.setAdapter(adapter);
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });


    }

    public void showmessage(String msg) {
        // The CLOSE action has an empty listener. Tapping the action still dismisses the Snackbar.
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
    }

    /**
     * Checks the typed text before searching. Input such as "   " trims to "" and only shows a
     * toast, so no request is sent.
     */
    private void submit() {
        String name = etsearch.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Please Enter Subject Name", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String deviceid = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Map<String, String> params = new HashMap<>();
            params.put("userId", Utility.getLoginId(this));
            params.put("deviceId", deviceid);
            params.put("courseName", name);
            SearchResult(params);
        }
    }

    @Override
    public void onClick(View view) {

         // Only the search button is registered with this listener. The back icon has its own
         // lambda.
         switch (view.getId()) {

            case R.id.btnsearch:
                submit();
                break;
        }
    }

    /**
     * Binds each entry of courselist to a course card showing its title, review count, star
     * rating, price and image.
     */
    public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(SearchLayout.this)
                    .inflate(R.layout.cardview_ongoing_doctor, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound. The id is turned into a string
                    // with + "", so id 42 is sent as the extra "42".
                    startActivity(new Intent(SearchLayout.this, MainCourses.class).putExtra("id", courselist.get(position).getId() + ""));
                }
            });

            holder.tvtitile.setText(courselist.get(position).getName());
            // Wraps the review count in parentheses, so 12 is shown as "(12)".
            holder.tvtotalRating.setText("(" + courselist.get(position).getTotalReview() + ")");
            // Focus is disabled and indicator mode is on, so the bar only displays the rating and
            // cannot be changed by touch.
            holder.simpleRatingBar.setFocusable(false);
            holder.simpleRatingBar.setIsIndicator(true);
            // Converts the star value through its string form, so 4.5 becomes "4.5" and then 4.5f.
            // A value with no float form would throw NumberFormatException.
            holder.simpleRatingBar.setRating(Float.parseFloat(String.valueOf(courselist.get(position).getStars())));
            // Prefixes the price, so 499 is shown as "Rs. 499".
            holder.tvPrice.setText("Rs. " + courselist.get(position).getPrice());
            try {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(SearchLayout.this).load(courselist.get(position).getImage()).apply(options).into(holder.ivcorseimage);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            return courselist.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvtitile, tvtotalRating, tvPrice;
            private ImageView ivcorseimage;
            private LinearLayout lllayout;
            private ScaleRatingBar simpleRatingBar;

            public MyViewHolder(View view) {
                super(view);
                ivcorseimage = view.findViewById(R.id.ivcorseimage);
                tvtitile = view.findViewById(R.id.tvtitile);
                tvtotalRating = view.findViewById(R.id.tvtotalRating);
                simpleRatingBar = view.findViewById(R.id.simpleRatingBar);
                lllayout = view.findViewById(R.id.lllayout);
                tvPrice = view.findViewById(R.id.tvPrice);

            }
        }

        @Override
        public long getItemId(int position) {
            // Uses the adapter position as the item id.
            return position;
        }
    }
}
