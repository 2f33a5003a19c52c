/*
 * Fills the Home tab. Three cards start the course search, the mock-up tests and the contact form,
 * and a banner pager shows what the HomeData call returns. init wires up the cards, then sends the
 * stored login id and the device's ANDROID_ID to HomeData. HomeData shows a loading dialog that
 * cannot be cancelled until Retrofit answers on the main thread. A "200" answer stores the banners
 * in bannerList and attaches a BannerAdapter, which reads that field for its page count and for
 * each page. A "666" answer forces a sign-out, and other codes show the server's message.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.ContactUs;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Fragment.Adapter.ImagePager;
import com.renrivex.lalsacademy.MockUpTest.AllCousrses;
import com.renrivex.lalsacademy.Model.HomeDataModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;
import com.renrivex.lalsacademy.Search.SearchLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab: the banner pager, one ImagePager page per banner, and the entries to course search,
 * the mock-up tests and the contact form.
 */
public class Home extends Fragment {
    /**
     * Shows no pages until a "200" answer attaches a BannerAdapter.
     */
    private ViewPager viewPager;
    private CardView cardsearch, cardmockup, cardcontact;
    /**
     * Null until a "200" answer. BannerAdapter reads it on every count and page request, so it
     * must be set before the adapter.
     */
    List<HomeDataModel.DataBean.BannerBean> bannerList;

    public Home() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        cardsearch = view.findViewById(R.id.cardsearch);
        // Each card starts its own activity over the host, and this tab stays as it was
        // underneath.
        cardsearch.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchLayout.class)));
        cardmockup = view.findViewById(R.id.cardmockup);
        cardmockup.setOnClickListener(v -> startActivity(new Intent(getActivity(), AllCousrses.class)));
        cardcontact = view.findViewById(R.id.cardcontact);
        cardcontact.setOnClickListener(v -> startActivity(new Intent(getActivity(), ContactUs.class)));
        // The device id goes with the user id in the request, under the key deviceId.
        String deviceid = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String, String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(getActivity()));
        map.put("deviceId", deviceid);
        HomeData(map);
    }

    public void HomeData(Map<String, String> map) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so it blocks the tab until one of the callbacks
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().HomeData(map).enqueue(new Callback<HomeDataModel>() {
            @Override
            public void onResponse(Call<HomeDataModel> call, Response<HomeDataModel> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the tab
                // was left mid-request.
                dialog.dismiss();
                // The tab may have been left before the answer came.
                if (!isAdded()) {
                    return;
                }
                HomeDataModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        bannerList = model.getData().getBanner();
                        // Nothing checks for an empty list here: zero banners give a pager with no
                        // pages. The child fragment manager keeps the banner pages nested inside
                        // this fragment.
                        viewPager.setAdapter(new BannerAdapter(getChildFragmentManager()));
                    } else if (model.getStatusCode().equals("666")) {
                        final Dialog dialog1 = new Dialog(getActivity());
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.custom_error_dialog);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnok = dialog1.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The sign-in flag, the ids and the mobile number are removed,
                                // while the offline videos and their count stay.
                                Utility.setlogout(getActivity());
                                // These flags make Register the only activity in a new task, so
                                // Back cannot reach the signed-out tab.
                                startActivity(new Intent(getActivity(), Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog1.cancel();
                            }
                        });
                        dialog1.show();
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    // A null body also covers HTTP answers outside 2xx, for which Retrofit gives
                    // no parsed body.
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<HomeDataModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                // The snackbar needs the attached activity and its resources, so it is skipped
                // after the tab is gone.
                if (isAdded()) {
                    showmessage("Something wents Worng");
                }
            }
        });
    }

    public void showmessage(String msg) {
        // The CLOSE action has an empty listener, so tapping it only dismisses the snackbar.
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
     * One ImagePager per banner, with its type, image url and video url as arguments.
     */
    public class BannerAdapter extends FragmentStatePagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            // Only the page on screen is resumed, and the pages kept beside it stay started. As a
            // state adapter, pages that leave the kept range are destroyed, with their state
            // saved.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("type", bannerList.get(position).getType());
            args.putString("url", bannerList.get(position).getImage());
            args.putString("video", bannerList.get(position).getVideo());
            ImagePager imagePager = new ImagePager();
            imagePager.setArguments(args);
            return imagePager;
        }

        @Override
        public int getCount() {
            // The page count follows bannerList, so it is 0 for an empty banner list.
            return bannerList.size();
        }
    }
}
