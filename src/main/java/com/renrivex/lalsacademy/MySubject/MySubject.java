/*
 * Lists the subjects of one course. The course name from the launching Intent fills the header,
 * and the course id, user id and device ANDROID_ID are posted to the all-subjects API. On status
 * "200" the returned subject list is stored in a field and a new MySubjectAdapter is attached.
 * That adapter reads the same field for its item count and for each row's image, title and
 * progress, and it opens MySubjectDetail with the tapped subject's id. Status "666" offers logout
 * back to registration, other statuses show the server message, and a null body or a failed call
 * shows a generic Snackbar. A non-cancelable progress dialog covers the wait.
 */
package com.renrivex.lalsacademy.MySubject;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.AllSubjectModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySubject extends AppCompatActivity {


    private ImageView ivback;
    private CardView cardheader;
    private RecyclerView recycler_view_my_Subject;
    TextView tvsubject_name;
    /**
     * Shared between the response callback and the adapter. It is assigned on each successful
     * response before the adapter is created, because getItemCount and every bind read it.
     */
    List<AllSubjectModel.DataBean.SubjectsBean> subjectsBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subject);
        initView();
    }

    private void initView() {
        cardheader = findViewById(R.id.cardheader);
        tvsubject_name = findViewById(R.id.tvsubject_name);
        tvsubject_name.setText(getIntent().getStringExtra("course_name"));
        recycler_view_my_Subject = findViewById(R.id.recycler_view_my_Subject);


        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Utility.getLoginId(MySubject.this));
        params.put("deviceId", android_id);
        // A missing "course_id" extra puts null into the map.
        params.put("courseId", getIntent().getStringExtra("course_id"));

        // The call is asynchronous, so the back button listener below is attached right away
        // rather than after the reply.
        AllSubjectList(params);

        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }



    private void AllSubjectList(Map<String, String> params) {
        // Non-cancelable so it stays up until one of the callbacks dismisses it, which each does
        // as its first step.
        final Dialog dialog = new Dialog(MySubject.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().AllSubject(params).enqueue(new Callback<AllSubjectModel>() {
            @Override
            public void onResponse(Call<AllSubjectModel> call, Response<AllSubjectModel> response) {
                dialog.dismiss();

                // Retrofit gives a null body for a non-2xx HTTP status, which leads to the generic
                // message in the else branch.
                AllSubjectModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        // The list is assigned before the adapter is constructed. Each successful
                        // reply builds a fresh adapter instead of notifying an existing one.
                        subjectsBeanList = model.getData().getSubjects();
                        MySubjectAdapter mySubjectAdapter = new MySubjectAdapter();
                        recycler_view_my_Subject.setAdapter(mySubjectAdapter);

                    } else if (model.getStatusCode().equals("666")) {
                        // Session rejected by the server: offer logout and return to registration
                        Dialog dialog1 = new Dialog(MySubject.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.custom_error_dialog);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnok = dialog1.findViewById(R.id.btnok);

                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Logout runs before Register starts. The CLEAR_TASK and NEW_TASK
                                // flags below replace the back stack so this screen cannot be
                                // reached with Back.
                                Utility.setlogout(MySubject.this);
                                startActivity(new Intent(MySubject.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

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
            public void onFailure(Call<AllSubjectModel> call, Throwable t) {
                dialog.dismiss();
                // Logs the throwable's message under the tag "response"; the user sees only the
                // generic Snackbar.
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");


            }
        });
    }


    /**
     * An inner, non-static class, so it can use MySubject.this as a context and read the outer
     * subjectsBeanList directly.
     */
    public class MySubjectAdapter extends RecyclerView.Adapter<MySubjectAdapter.MyViewHolder> {


        @Override
        public MySubjectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent still
            // supplies the layout params.
            View v = LayoutInflater.from(MySubject.this).inflate(R.layout.card_my_subject, parent, false);

            return new MySubjectAdapter.MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MySubjectAdapter.MyViewHolder myViewHolder, final int i) {


            // A new listener is set on every bind and captures the bind position. For example,
            // tapping the third row sends subjectsBeanList.get(2).getSubjectId() as "subject_id".
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(MySubject.this, MySubjectDetail.class).
                            putExtra("subject_id", subjectsBeanList.get(i).getSubjectId()));
                }
            });


            // The try covers only building and starting the Glide request. The placeholder shows
            // while the image loads, and error_image replaces it if the load fails.
            try {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(MySubject.this).load(subjectsBeanList.get(i).getImage()).
                        apply(options).into(myViewHolder.ivprofileimage);
            } catch (Exception e) {
                e.printStackTrace();
            }


            myViewHolder.tvCourseTitle.setText(subjectsBeanList.get(i).getName());


            // The same process string feeds both views. For example, "45" sets the bar to 45 and
            // the label to "45% completed". A non-integer value such as "45.5" makes parseInt
            // throw NumberFormatException, and this line is outside the try above.
            myViewHolder.progress.setProgress(Integer.parseInt(subjectsBeanList.get(i).getProcess()));
            myViewHolder.tvprogress.setText(subjectsBeanList.get(i).getProcess() + "% completed");


        }


        @Override
        public int getItemCount() {
            // Reads the size of the shared list. The adapter is created only after that list has
            // been assigned.
            return subjectsBeanList.size();
        }

        @Override
        public long getItemId(int id) {
            return id;
        }


        /**
         * Caches the row's views once per inflated row, so rebinding a recycled row does not
         * search the view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivprofileimage;
            private TextView tvCourseTitle;
            private ProgressBar progress;
            private TextView tvprogress;
            private LinearLayout llrating;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivprofileimage = itemView.findViewById(R.id.ivprofileimage);
                tvCourseTitle = itemView.findViewById(R.id.tvCourseTitle);
                progress = itemView.findViewById(R.id.progress);
                tvprogress = itemView.findViewById(R.id.tvprogress);
                llrating = itemView.findViewById(R.id.llrating);
            }
        }
    }


    /**
     * Shows a long-duration Snackbar on the content root with a red CLOSE action. Every error path
     * in this screen goes through it.
     */
    public void showmessage(String s) {
        // The empty CLOSE handler still dismisses the bar, because tapping an action closes it.
        Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", view -> {
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }
}
