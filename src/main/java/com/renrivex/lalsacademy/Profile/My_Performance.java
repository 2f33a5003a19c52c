/*
 * Lists the user's exam results and opens one when it is tapped. initView sends userId and
 * deviceId through MyPerfortmanceMode. On status "200" the returned list is stored in
 * myPerformanceBeanList and, if it has entries, the inner adapter is attached. The adapter keeps
 * no data of its own and reads that activity field for its count, titles and click targets, so the
 * field must be set before the adapter is created. A tapped row starts ResultView with that row's
 * examId.
 */
package com.renrivex.lalsacademy.Profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.MyPerfortmanceMode;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Result.ResultView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Performance extends AppCompatActivity {

    private CardView cardheader;
    private RecyclerView recycler_view_Performance;
    private ImageView ivback;
    /**
     * Null until a "200" reply arrives. The adapter reads it directly, with no copy.
     */
    List<MyPerfortmanceMode.DataBean.MyPerformanceBean> myPerformanceBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__performance);
        initView();
    }

    private void initView() {
        cardheader = findViewById(R.id.cardheader);
        recycler_view_Performance = findViewById(R.id.recycler_view_Performance);
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Fully qualified because, in this package, the simple name Settings refers to the Profile
        // activity.
        String androidId = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        Map<String, String> formdata = new HashMap<>();
        formdata.put("userId", Utility.getLoginId(this));
        formdata.put("deviceId", androidId);
        MyPerfortmanceMode(formdata);
    }

    public void MyPerfortmanceMode(Map<String, String> params) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        // The non-cancellable dialog stays up until one of the two callbacks dismisses it.
        Apis.getAPIService().myPerformanceList(params).enqueue(new Callback<MyPerfortmanceMode>() {
            @Override
            public void onResponse(Call<MyPerfortmanceMode> call, Response<MyPerfortmanceMode> response) {
                dialog.dismiss();
                MyPerfortmanceMode myPerfortmanceMode = response.body();
                if (myPerfortmanceMode != null) {
                    if (myPerfortmanceMode.getStatusCode().equals("200")) {
                        myPerformanceBeanList = myPerfortmanceMode.getData().getMyPerformance();
                        // An empty list attaches no adapter, so the list stays blank and no
                        // message is shown.
                        if (myPerformanceBeanList.size() > 0) {
                            My_PerformanceAdapter my_performanceAdapter = new My_PerformanceAdapter();
                            recycler_view_Performance.setAdapter(my_performanceAdapter);
                        }
                    } else {
                        // Any status other than "200" shows the server's message.
                        showmessage(myPerfortmanceMode.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<MyPerfortmanceMode> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });

    }

    /**
     * Shows msg in a long Snackbar on the content root. The empty CLOSE listener means tapping it
     * only dismisses the Snackbar.
     */
    public void showmessage(String msg) {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
    }


    /**
     * Inner rather than static, so it can read myPerformanceBeanList and start activities from the
     * enclosing screen.
     */
    public class My_PerformanceAdapter extends RecyclerView.Adapter<My_PerformanceAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params, while RecyclerView adds the row itself.
            View v = LayoutInflater.from(My_Performance.this).inflate(R.layout.cardmy_performance, parent, false);
            return new MyViewHolder(v);
        }


        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.tvtitle.setText(myPerformanceBeanList.get(position).getExamName());

            // The listener keeps the position passed at bind time, which the SuppressLint allows.
            // It points at the right entry only while the list is not changed after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's exam_id as examId, so ResultView opens that exam.
                    startActivity(new Intent(My_Performance.this, ResultView.class).putExtra("examId", myPerformanceBeanList.get(position).getExam_id()));
                }
            });
        }


        @Override
        public int getItemCount() {
            return myPerformanceBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row index.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvtitle;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvtitle = itemView.findViewById(R.id.tvtitle);
            }
        }
    }
}
