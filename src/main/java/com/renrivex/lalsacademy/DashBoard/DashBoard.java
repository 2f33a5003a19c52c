/*
 * Main screen that hosts four bottom-navigation tabs, showing each tab by replacing the fragment
 * in the frame container. onCreate starts a background profile request, builds a no-internet
 * dialog, wires the navigation listener and shows Home first. Every tab selection also wipes the
 * app's cache directory through deleteCache and the recursive deleteDir. When the profile call
 * returns status "200", the phone number is saved. On "666", a dialog appears whose OK button logs
 * the user out and restarts the app at Register in a fresh task.
 */
package com.renrivex.lalsacademy.DashBoard;

import am.appwise.components.ni.NoInternetDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Fragment.DailyTips;
import com.renrivex.lalsacademy.Fragment.Home;
import com.renrivex.lalsacademy.Fragment.MyActivity;
import com.renrivex.lalsacademy.Fragment.MyCourses;
import com.renrivex.lalsacademy.Model.ProfileModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoard extends AppCompatActivity {


    private TextView mTextMessage;
    /**
     * Built in onCreate and released in onDestroy; it must be released there to match its
     * creation.
     */
    NoInternetDialog noInternetDialog;

    // Each tab swaps the fragment and clears the cache directory
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true tells BottomNavigationView to mark the tapped item as selected; an
            // unmatched id falls through to return false, so that item is not highlighted.
            switch (item.getItemId()) {
                case R.id.navigation_mycourse:
                    addFragment(new MyCourses());
                    deleteCache(DashBoard.this);
                    return true;
                case R.id.navigation_myactivity:
                    addFragment(new MyActivity());
                    deleteCache(DashBoard.this);
                    return true;

                case R.id.navigation_home:
                    addFragment(new Home());
                    deleteCache(DashBoard.this);

                    return true;
                case R.id.navigation_dailytips:
                    addFragment(new DailyTips());
                    deleteCache(DashBoard.this);

                    return true;


            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        ProfileInfo();
        // All three gradient stops use the same red, so the radial gradient draws as a solid red
        // background.
        noInternetDialog = new NoInternetDialog.Builder(this)
                .setButtonTextColor(getResources().getColor(R.color.colorWhite))
                .setButtonColor(getResources().getColor(R.color.colorRed))
                .setButtonIconsColor(getResources().getColor(R.color.colorWhite))
                .setBgGradientCenter(getResources().getColor(R.color.colorRed))
                .setBgGradientEnd(getResources().getColor(R.color.colorRed))
                .setBgGradientStart(getResources().getColor(R.color.colorRed))
                .setBgGradientType(GradientDrawable.RADIAL_GRADIENT)
                .build();
        noInternetDialog.setCancelable(false);

        Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);


        BottomNavigationView navView = findViewById(R.id.nav_view);
        mTextMessage = findViewById(R.id.message);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Home is shown directly rather than through the listener, so the cache is not cleared at
        // startup.
        addFragment(new Home());

    }

    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the frame. addToBackStack then records each
        // switch, including this first one.
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super pops the fragment back stack or finishes the activity. finishAffinity then
        // finishes this activity and the same-affinity activities below it, so Back always leaves
        // the app instead of walking back through earlier tabs.
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noInternetDialog.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void ProfileInfo() {
        // The profile is requested for the saved login id; the response is handled asynchronously
        // and can arrive after the first fragment is shown.
        Call<ProfileModel> call = Apis.getAPIService().ProfileInfo(Utility.getLoginId(this));
        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                ProfileModel responseModel = response.body();
                if (responseModel != null) {
                    if (responseModel.getStatusCode().equals("200")) {

                        // Only the phone number from the profile is kept, saved through Utility
                        // for use elsewhere.
                        Utility.saveMobileNumber(DashBoard.this, responseModel.getData().getUserinfo().getPhone());

                    } else if (responseModel.getStatusCode().equals("666")) {

                        // This dialog does not call setCancelable(false), so it can be dismissed
                        // without pressing OK and the user stays on the dashboard.
                        final Dialog dialog = new Dialog(DashBoard.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_error_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Button btnok = dialog.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utility.setlogout(DashBoard.this);
                                // The flags clear the whole task, so Register becomes the only
                                // activity and Back cannot return to the dashboard after logout.
                                startActivity(new Intent(DashBoard.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.cancel();
                            }
                        });

                        dialog.show();
                    }

                }


            }

            // Network failures are ignored: no message is shown and the phone number is not
            // updated.
            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {

            }
        });
    }

    /**
     * Any exception from reading or deleting the cache is caught and printed, and deleteDir's
     * boolean result is discarded, so a partial delete goes unreported.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. For cache/a/b.txt
     * it removes b.txt, then a, then cache itself. It stops at the first child that fails to
     * delete and returns false, leaving the remaining siblings in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            // A null path, or one that is neither a directory nor a file (for example, one that
            // does not exist), deletes nothing and returns false.
            return false;
        }
    }
}
