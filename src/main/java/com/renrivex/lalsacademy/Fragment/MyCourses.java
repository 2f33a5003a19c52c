/*
 * Lists the courses the logged-in user owns, with image, title and percent progress, and opens
 * MySubject for a tapped course. On creation it sends the login id and the device ANDROID_ID to
 * the course-list API behind a blocking progress dialog. The response replaces the shared course
 * list and installs a fresh adapter, shows an empty-state image, forces logout on status "666", or
 * shows a Snackbar message. A popup menu in the header opens the profile, performance and settings
 * screens.
 */
package com.renrivex.lalsacademy.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.CourseListModel;
import com.renrivex.lalsacademy.MySubject.MySubject;
import com.renrivex.lalsacademy.Profile.MyProfile;
import com.renrivex.lalsacademy.Profile.My_Performance;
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

public class MyCourses extends Fragment {
    /**
     * Shared with the adapter, which reads it on every bind and count; it starts empty and is
     * replaced as a whole by the API response.
     */
    List<CourseListModel.DataBean.CoursesBean> coursesBeanList;
    private RecyclerView recycler_view_my_Courses;
    private RelativeLayout header;
    private CardView cardheader;
    private ImageView ivpopupmenu;



    public MyCourses() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_my_courses, container, false);
        init(rootView);

        return rootView;

    }

    private void init(View view) {
        coursesBeanList=new ArrayList<>();
        recycler_view_my_Courses = view.findViewById(R.id.recycler_view_my_Courses);
        // With the list still empty this adapter reports zero rows until the response arrives.
        MyCoursesAdapter myCoursesAdapter = new MyCoursesAdapter();
        recycler_view_my_Courses.setAdapter(myCoursesAdapter);

        String deviceid = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Both values are sent as request parameters; "userId" comes from the stored login.
        Map<String, String> map=new HashMap<>();
        map.put("userId", Utility.getLoginId(getActivity()));
        map.put("deviceId", deviceid);
        AllCourseList(map);


        ivpopupmenu = view.findViewById(R.id.ivpopupmenu);
        // The three items are added by title only, so they share the default item id and the
        // listener tells them apart by title text; renaming an item needs its branch changed too.
        ivpopupmenu.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(getActivity(), v);
            popupMenu.getMenu().add("My Profile");
            popupMenu.getMenu().add("My Performance");
            popupMenu.getMenu().add("More");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.d("devuser", item + "" + item.getItemId());
                    if (item.getTitle().equals("My Profile")) {
                        startActivity(new Intent(getActivity(),MyProfile.class));
                    } else if (item.getTitle().equals("My Performance")) {
                        startActivity(new Intent(getActivity(),My_Performance.class));

                    } else if (item.getTitle().equals("More")) {
                        startActivity(new Intent(getActivity(),com.renrivex.lalsacademy.Profile.Settings.class));
                    }

                    return false;
                }
            });
            popupMenu.show();
        });
    }

    public class MyCoursesAdapter extends RecyclerView.Adapter<MyCoursesAdapter.MyViewHolder> {



        public MyCoursesAdapter() {

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ScaleRatingBar  simpleRatingBar;
            private TextView  tvprice, tvtotoalrating;
            private Button btnbuynow;
            public LinearLayout llrating;
            private LinearLayout lllayout;
            public LinearLayout llbuy;
            private ImageView ivprofileimage;
            private TextView tvCourseTitle;
            private ProgressBar progress;
            private TextView tvprogress;

            /**
             * Only llrating, ivprofileimage, tvCourseTitle, progress and tvprogress are looked up;
             * the other fields stay null until found.
             */
            public MyViewHolder(View view) {
                super(view);

                llrating = view.findViewById(R.id.llrating);
                ivprofileimage = view.findViewById(R.id.ivprofileimage);
                tvCourseTitle = view.findViewById(R.id.tvCourseTitle);

                progress = view.findViewById(R.id.progress);
                tvprogress = view.findViewById(R.id.tvprogress);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.card_my_courses, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            try {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                // Glide.with(this fragment) ties the request to the fragment's lifecycle; the
                // placeholder shows while loading and error_image if the load fails.
                Glide.with(MyCourses.this).load(coursesBeanList.get(position).getImage())
                        .apply(options)
                        .into(holder.ivprofileimage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvCourseTitle.setText(coursesBeanList.get(position).getName());

            // Progress must be an integer string, for example "45" sets the bar to 45 and the
            // label to "45% completed"; a non-numeric or null value throws NumberFormatException.
            holder.progress.setProgress(Integer.parseInt(coursesBeanList.get(position).getProgress()));
            holder.tvprogress.setText(coursesBeanList.get(position).getProgress() + "% completed");


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the course id and name of the row at the position bound here.
                    startActivity(new Intent(getActivity(), MySubject.class)
                            .putExtra("course_id",coursesBeanList.get(position).getId())
                            .putExtra("course_name",coursesBeanList.get(position).getName()));

                }
            });



        }

        @Override
        public int getItemCount() {
            return coursesBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so the third row has id 2.
            return position;
        }
    }




    /**
     * Shows a non-cancelable loading dialog, then runs the Retrofit call asynchronously; the
     * dialog stays up until onResponse or onFailure dismisses it.
     */
    public void AllCourseList(Map<String, String> params) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        Call<CourseListModel> call = Apis.getAPIService().myCourseList(params);
        call.enqueue(new Callback<CourseListModel>() {
            @Override
            public void onResponse(Call<CourseListModel> call, Response<CourseListModel> response) {

                        // Dismissed before the isAdded check so the dialog closes even if the
                        // fragment has left its activity.
                        dialog.dismiss();
                // After detachment getActivity and getResources are unusable, so the response is
                // dropped.
                if (!isAdded()) {
                    return;
                }
                CourseListModel model= response.body();
                if(model!=null){

                    // Status codes arrive as strings; "200" means the data block holds the course
                    // list.
                    if (model.getStatusCode().equals("200")){
                        coursesBeanList = model.getData().getCourses();
 // A new adapter makes the RecyclerView rebind every row from the replaced list.
 if(coursesBeanList.size()>0) { MyCoursesAdapter myCoursesAdapter = new MyCoursesAdapter();

                            recycler_view_my_Courses.setAdapter(myCoursesAdapter);
                        }else {
                            // An empty list leaves no rows and shows errorimg as the list
                            // background instead.
                            recycler_view_my_Courses.setBackground(getResources().getDrawable(R.drawable.errorimg));
                        }
                    }else {
                        // Status "666" shows a dialog whose OK button clears the stored login and
                        // reopens Register.
                        if (model.getStatusCode().equals("666")){
                            final Dialog dialog1 = new Dialog(getActivity());
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.custom_error_dialog);
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button btnok = dialog1.findViewById(R.id.btnok);

                            btnok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Utility.setlogout(getActivity());
                                    // CLEAR_TASK with NEW_TASK starts Register in a fresh task,
                                    // so Back cannot return to the logged-in screens.
                                    startActivity(new Intent(getActivity(), Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                    dialog1.cancel();
                                }
                            });
                            dialog1.show();
                        }else {
                            // Any other status code shows the server's own message.
                            showmessage(model.getMessage());
                        }
                    }


                }
                else {

                    // Retrofit gives a null body for non-success HTTP codes or an empty body,
                    // which both land here.
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<CourseListModel> call, Throwable t) {
                dialog.dismiss();
                // Logged before the isAdded check, so failures are recorded even after detachment.
                Log.d("response", "gh" + t.getMessage());
                if (!isAdded()) {
                    return;
                }
                showmessage("Something wents Worng");
            }
        });
    }

    /**
     * Needs an attached activity, since it anchors to the activity's content view; the CLOSE
     * action does nothing itself, and tapping it just dismisses the Snackbar.
     */
    public void showmessage(String msg) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Walks the view tree depth first, clearing each background's callback so drawables no longer
     * point back at their views, then empties each ViewGroup.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // Children are removed only after the loop, so getChildCount stays fixed while
            // recursing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
