/*
 * Loads the blog list for the Daily Tips tab and shows it as tappable cards. onCreateView sends
 * the stored login id and the device's ANDROID_ID to BlogList. BlogList covers the screen with a
 * loading dialog while the Retrofit call runs, and Apis delivers the callback on the main thread,
 * so the views can be touched directly. A "200" answer stores the blogs in blogsBeanList, which
 * BlogAdapter reads on every count and bind, so that field must be set before the adapter is
 * attached. A "666" answer forces a sign-out, and any other code shows the server's message.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.BlogModel;
import com.renrivex.lalsacademy.DailyTips.DailyTipsDetail;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Daily Tips tab: the blogs; a tap opens the tip's detail.
 */
public class DailyTips extends Fragment {
    /**
     * Gets an adapter only after a successful, non-empty answer; before that it shows nothing.
     */
    private RecyclerView recycler_view_tips;
    /**
     * Null until a "200" answer arrives. Only BlogAdapter reads it, and that adapter is created
     * after this field is set.
     */
    List<BlogModel.DataBean.BlogsBean> blogsBeanList;

    public DailyTips() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_tips, container, false);
        recycler_view_tips = view.findViewById(R.id.recycler_view_tips);
        // The device id goes with the user id in every list request, under the key deviceId.
        String deviceid = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String, String> map = new HashMap<>();
        // Sends an empty string when no login id has been stored.
        map.put("userId", Utility.getLoginId(getActivity()));
        map.put("deviceId", deviceid);
        BlogList(map);
        return view;
    }

    public void BlogList(Map<String, String> map) {
        // The dialog cannot be cancelled, so a back press cannot hide it while the call runs. Both
        // callbacks dismiss it, so it never outlives the request.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().BlogList(map).enqueue(new Callback<BlogModel>() {
            @Override
            public void onResponse(Call<BlogModel> call, Response<BlogModel> response) {
                // The dialog is dismissed before the isAdded check, so it goes away even when the
                // tab was left.
                dialog.dismiss();
                // The tab may have been left before the answer came.
                if (!isAdded()) {
                    return;
                }
                BlogModel model = response.body();
                if (model != null) {
                    // Status codes arrive as strings and are compared as strings, e.g. "200"
                    // rather than the number 200.
                    if (model.getStatusCode().equals("200")) {
                        blogsBeanList = model.getData().getBlogs();
                        // An empty list gets no adapter. The error image, drawn as the list's
                        // background, takes its place.
                        if (blogsBeanList.size() > 0) {
                            recycler_view_tips.setAdapter(new BlogAdapter());
                        } else {
                            recycler_view_tips.setBackground(getResources().getDrawable(R.drawable.errorimg));
                        }
                    } else if (model.getStatusCode().equals("666")) {
                        final Dialog dialog1 = new Dialog(getActivity());
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.custom_error_dialog);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnok = dialog1.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // setlogout drops the login flag, the ids and the mobile number,
                                // but keeps the offline videos and their count.
                                Utility.setlogout(getActivity());
                                // CLEAR_TASK together with NEW_TASK makes Register the only
                                // activity in a fresh task, so Back cannot return to the
                                // signed-out screens.
                                startActivity(new Intent(getActivity(), Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog1.cancel();
                            }
                        });
                        dialog1.show();
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    // Retrofit's body() is null when the HTTP code is not 2xx, so server errors
                    // end up here as well.
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<BlogModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                // showmessage needs the host activity and its resources, which exist only while
                // the fragment is attached.
                if (isAdded()) {
                    showmessage("Something wents Worng");
                }
            }
        });
    }

    public void showmessage(String msg) {
        // The snackbar is anchored to the activity's content view. The CLOSE action adds nothing
        // beyond the dismissal that Snackbar performs on any action tap.
        Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    /**
     * The adapter keeps no copy of the list. It reads the fragment's blogsBeanList for both the
     * count and each row.
     */
    public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.card_daily_tips, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.tvblogname.setText(blogsBeanList.get(position).getName());
            try {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                // Glide.with(fragment) ties the load to the fragment's lifecycle. The launcher
                // icon shows while the image loads, and error_image shows when the URL fails. The
                // try block keeps a thrown load error from stopping the bind.
                Glide.with(DailyTips.this).load(blogsBeanList.get(position).getImage())
                        .apply(options)
                        .into(holder.ivblogimage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the tapped blog's id and name as the extras
                    // blog_id and blog_name.
                    startActivity(new Intent(getActivity(), DailyTipsDetail.class)
                            .putExtra("blog_id", blogsBeanList.get(position).getId())
                            .putExtra("blog_name", blogsBeanList.get(position).getName()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return blogsBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, e.g. row 3 has id 3.
            return position;
        }

        /**
         * The holder looks up the image and name views once per card, so later binds reuse them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivblogimage;
            private TextView tvblogname;

            public MyViewHolder(View view) {
                super(view);
                ivblogimage = view.findViewById(R.id.ivblogimage);
                tvblogname = view.findViewById(R.id.tvblogname);
            }
        }
    }
}
