/*
 * Lists this user's orders on the My Activity tab, each card showing the course, the date and the
 * net amount. onCreateView sends the stored login id and the device's ANDROID_ID to
 * MyactivityList. MyactivityList blocks the tab with a loading dialog until Retrofit answers on
 * the main thread. A "200" answer stores the orders in activityBeanList, and ActivityAdapter reads
 * that field on every count and bind, so the adapter is attached only after it is filled. A "666"
 * answer forces a sign-out, and other codes show the server's message in a snackbar.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.MyActivityModel;
import com.renrivex.lalsacademy.MyActivityDetails.MyActivityDetails;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My Activity tab: this user's orders; a tap opens the order's detail.
 */
public class MyActivity extends Fragment {
    /**
     * Gets an adapter only when the answer holds at least one order. Otherwise it shows the error
     * image as its background.
     */
    private RecyclerView recycler_view_activity;
    /**
     * Null until a "200" answer. It is shared with ActivityAdapter rather than copied.
     */
    List<MyActivityModel.DataBean.ActivityBean> activityBeanList;

    public MyActivity() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_activity, container, false);
        recycler_view_activity = view.findViewById(R.id.recycler_view_activity);
        // The device id goes with the user id in the request, under the key deviceId.
        String deviceid = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String, String> map = new HashMap<>();
        // Sends an empty string when no login id has been stored.
        map.put("userId", Utility.getLoginId(getActivity()));
        map.put("deviceId", deviceid);
        MyactivityList(map);
        return view;
    }

    public void MyactivityList(Map<String, String> map) {
        // A dialog that cannot be cancelled keeps the tab from being used while the order list
        // loads. Both callbacks dismiss it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().MyactivityList(map).enqueue(new Callback<MyActivityModel>() {
            @Override
            public void onResponse(Call<MyActivityModel> call, Response<MyActivityModel> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the tab
                // was left.
                dialog.dismiss();
                // The tab may have been left before the answer came.
                if (!isAdded()) {
                    return;
                }
                MyActivityModel model = response.body();
                if (model != null) {
                    // The codes are text, so "200" is matched with equals on the string.
                    if (model.getStatusCode().equals("200")) {
                        activityBeanList = model.getData().getActivity();
                        // Zero orders get no adapter. The error image, set as the list background,
                        // stands in for the list.
                        if (activityBeanList.size() > 0) {
                            recycler_view_activity.setAdapter(new ActivityAdapter());
                        } else {
                            recycler_view_activity.setBackground(getResources().getDrawable(R.drawable.errorimg));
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
                                // The login flag, the ids and the mobile number are removed, while
                                // the offline videos and their count stay.
                                Utility.setlogout(getActivity());
                                // CLEAR_TASK with NEW_TASK starts Register as the sole activity of
                                // a fresh task, so Back cannot return here.
                                startActivity(new Intent(getActivity(), Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog1.cancel();
                            }
                        });
                        dialog1.show();
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    // A null body also comes from HTTP codes outside 2xx, for which Retrofit
                    // parses no body.
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<MyActivityModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                // The snackbar needs the host activity and resources, which exist only while the
                // fragment is attached.
                if (isAdded()) {
                    showmessage("Something wents Worng");
                }
            }
        });
    }

    public void showmessage(String msg) {
        // The snackbar is anchored to the activity's content view. Its CLOSE action only dismisses
        // it.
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
     * The adapter keeps no list of its own. Each count and bind reads the fragment's
     * activityBeanList.
     */
    public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.card_my_activity, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.tvcourseName.setText(activityBeanList.get(position).getCourseName());
            holder.tvdate.setText(activityBeanList.get(position).getCreatedDate());
            // The net amount is shown as it arrives, with a prefix, e.g. "499" becomes "Rs. 499".
            holder.tvnetpay.setText("Rs. " + activityBeanList.get(position).getNetpay());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the tapped order's id as the extra order_id.
                    startActivity(new Intent(getActivity(), MyActivityDetails.class)
                            .putExtra("order_id", activityBeanList.get(position).getOrderId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return activityBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            // The item id equals the position, e.g. the third row is id 2.
            return position;
        }

        /**
         * The holder finds the three text views once per card, so later binds only set their text.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvcourseName, tvdate, tvnetpay;

            public MyViewHolder(View view) {
                super(view);
                tvcourseName = view.findViewById(R.id.tvcourseName);
                tvdate = view.findViewById(R.id.tvdate);
                tvnetpay = view.findViewById(R.id.tvnetpay);
            }
        }
    }
}
