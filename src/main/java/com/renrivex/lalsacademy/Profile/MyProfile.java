/*
 * Lets the signed-in user view and edit their profile. On creation the views are bound and
 * ProfileInfo fetches the stored profile, which fills the header texts, both image views and the
 * four edit fields. Picking a photo goes through a one-item multi-select picker into
 * onMultiImageSelected, which decodes the photo, shows it and keeps it as Base64 text in the
 * base64 field. Submit validates the fields and sends them with that text through ProfileUpdate,
 * which refreshes every view from the reply. Both requests cover the screen with a non-cancellable
 * dialog until a reply or failure arrives, and report problems in a Snackbar.
 */
package com.renrivex.lalsacademy.Profile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.ProfileModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only the multi-image callback does work, because the picker here is always built in multi-select
 * mode. The loader delegate lets the picker draw its thumbnails through loadImage.
 */
public class MyProfile extends AppCompatActivity implements View.OnClickListener, BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener, BSImagePicker.ImageLoaderDelegate {

    private CardView cardheader;
    private CircleImageView civProfileimage;
    private ImageView ivuploadimage;
    private ImageView backimage;
    private RelativeLayout rlprofile;
    private ImageView ivback;
    private TextView tvusername;
    private TextView tvlocation;
    private EditText etname;
    private EditText etnumber;
    private EditText etemail;
    private EditText etlocation;
    private Button btnCancel;
    private Button btnSubmit;

    /**
     * Starts empty and is replaced only after a picked photo decodes. A submit without a new photo
     * therefore sends this initial value under image.
     */
    String base64 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        initView();
    }

    private void initView() {
        cardheader = findViewById(R.id.cardheader);
        civProfileimage = findViewById(R.id.civProfileimage);
        ivuploadimage = findViewById(R.id.ivuploadimage);
        backimage = findViewById(R.id.backimage);
        rlprofile = findViewById(R.id.rlprofile);
        ivback = findViewById(R.id.ivback);
        tvusername = findViewById(R.id.tvusername);
        tvlocation = findViewById(R.id.tvlocation);
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etname = findViewById(R.id.etname);
        etname.setOnClickListener(this);
        etnumber = findViewById(R.id.etnumber);
        etnumber.setOnClickListener(this);
        etemail = findViewById(R.id.etemail);
        etemail.setOnClickListener(this);
        etlocation = findViewById(R.id.etlocation);
        etlocation.setOnClickListener(this);
        ivuploadimage.setOnClickListener(this);
        ivback.setOnClickListener(this);

        // Fetches the profile once per creation. Anything typed before the reply arrives is
        // overwritten when the reply fills the fields.
        ProfileInfo();
    }


    @Override
    public void onClick(View v) {
        // The four edit fields also register this listener, but their ids have no case here. Their
        // clicks fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:
                submit();
                break;
            case R.id.ivback:
                onBackPressed();
                break;
            case R.id.ivuploadimage:
                // Multi-select with a minimum and maximum of one makes the user pick exactly one
                // photo, and the result comes back through onMultiImageSelected. The string given
                // to the builder is the app's file provider authority.
                new BSImagePicker.Builder("com.renrivex.lalsacademy.fileprovider")
                        .isMultiSelect()
                        .setMinimumMultiSelectCount(1)
                        .setMaximumMultiSelectCount(1)
                        .setMultiSelectBarBgColor(android.R.color.white)
                        .setMultiSelectTextColor(R.color.primary_text)
                        .setMultiSelectDoneTextColor(R.color.colorAccent)
                        .setOverSelectTextColor(R.color.error_text)
                        .disableOverSelectionMessage()
                        .build().show(getSupportFragmentManager(), "picker");
                break;
            default:
                break;
        }
    }


    /**
     * Checks the fields in screen order and stops at the first failure with a toast, so no request
     * is sent. For example, a name of three spaces trims to empty and shows "Enter Your Name".
     */
    private void submit() {
        String name = etname.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Enter Your Name", Toast.LENGTH_SHORT).show();
            return;
        }
        String number = etnumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, "Enter Your Number", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = etemail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "Enter Your Email", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Only a non-empty address reaches this format check in Utility.isValidEmailId.
            boolean valid = Utility.isValidEmailId(email);
            if (!valid) {
                Toast.makeText(this, "Enter Your a Vaild Email", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String location = etlocation.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            Toast.makeText(this, "Enter Your Location", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fully qualified because, inside this package, the simple name Settings refers to the
        // Profile activity.
        String androidId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("userId", Utility.getLoginId(MyProfile.this));
        params.put("deviceId", androidId);
        params.put("name", name);
        params.put("phone", number);
        params.put("email", email);
        params.put("city", location);
        // The photo travels as Base64 text in the same form map as the other fields.
        params.put("image", base64);
        ProfileUpdate(params);
    }

    @Override
    public void loadImage(File file, ImageView ivImage) {
        // Called by the picker to draw each thumbnail from its file.
        Glide.with(this).load(file).into(ivImage);
    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {
        // The picker hands file and content Uris alike, so the photo is read through the resolver.
        // An unreadable one keeps the photo shown before.
        Bitmap bmp;
        // Only the first Uri is read, since the picker's limits allow just one. A missing file
        // throws FileNotFoundException, which is an IOException, so it lands in the catch.
        try (InputStream in = getContentResolver().openInputStream(uriList.get(0))) {
            // decodeStream returns null for data it can't decode as an image, and the next check
            // handles that like a read error.
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bmp = null;
        }
        if (bmp == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail and gives the largest JPEG. The bitmap is re-encoded
        // even when the picked file was already a JPEG.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT breaks its output into lines, so the text sent contains newline
        // characters.
        base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        // The new photo shows at once in both views, before it is uploaded.
        civProfileimage.setImageBitmap(bmp);
        backimage.setImageBitmap(bmp);
    }

    /**
     * Left empty, because the picker here is built in multi-select mode.
     */
    @Override
    public void onSingleImageSelected(Uri uri, String tag) {

    }


    /**
     * Loads the profile for the stored login id. Status "200" fills all views, and status "666"
     * shows an error dialog whose OK button logs out and restarts at Register. Any other status
     * shows the server's message, and a null body or a network failure shows the generic text.
     */
    public void ProfileInfo() {
        // Non-cancellable, so back can't close it. Only the two callbacks dismiss it.
        final Dialog dialog = new Dialog(MyProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().ProfileInfo(Utility.getLoginId(MyProfile.this)).enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                dialog.dismiss();
                ProfileModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        try {
                            // The launcher icon serves as both placeholder and error image. The
                            // try keeps an exception thrown while building this load from skipping
                            // the second load.
                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round);
                            Glide.with(MyProfile.this).load(model.getData().getUserinfo().getImage())
                                    .apply(options).into(civProfileimage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round);
                            Glide.with(MyProfile.this).load(model.getData().getUserinfo().getImage())
                                    .apply(options).into(backimage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The same name and city fill both the header text and the matching edit
                        // field.
                        tvusername.setText(model.getData().getUserinfo().getName());
                        etname.setText(model.getData().getUserinfo().getName());
                        tvlocation.setText(model.getData().getUserinfo().getCity());
                        etlocation.setText(model.getData().getUserinfo().getCity());
                        etemail.setText(model.getData().getUserinfo().getEmail());
                        etnumber.setText(model.getData().getUserinfo().getPhone());
                    } else if (model.getStatusCode().equals("666")) {
                        final Dialog dialog1 = new Dialog(MyProfile.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.custom_error_dialog);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnok = dialog1.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utility.setlogout(MyProfile.this);
                                // Clearing the task and starting a new one leaves Register as the
                                // only activity, so back can't return here after logout.
                                startActivity(new Intent(MyProfile.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog1.cancel();
                            }
                        });
                        dialog1.show();
                    } else {
                        // The server's own message is shown for any status other than "200" and
                        // "666".
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    /**
     * Sends the edited fields and the photo text. On "200" the reply's user info replaces what is
     * on screen, including the photo, so the server's copy takes the place of the picked bitmap.
     * Any other status shows the server's message, and unlike ProfileInfo there is no logout
     * branch.
     */
    public void ProfileUpdate(Map<String, String> params) {
        final Dialog dialog = new Dialog(MyProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().ProfileUpdate(params).enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                dialog.dismiss();
                ProfileModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        try {
                            // Here a failed load shows error_image rather than the launcher icon
                            // used in ProfileInfo.
                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher_round).error(R.drawable.error_image);
                            Glide.with(MyProfile.this).load(model.getData().getUserinfo().getImage())
                                    .apply(options).into(civProfileimage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher_round).error(R.drawable.error_image);
                            Glide.with(MyProfile.this).load(model.getData().getUserinfo().getImage())
                                    .apply(options).into(backimage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvusername.setText(model.getData().getUserinfo().getName());
                        etname.setText(model.getData().getUserinfo().getName());
                        tvlocation.setText(model.getData().getUserinfo().getCity());
                        etlocation.setText(model.getData().getUserinfo().getCity());
                        etemail.setText(model.getData().getUserinfo().getEmail());
                        etnumber.setText(model.getData().getUserinfo().getPhone());
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }


    /**
     * Shows msg in a long Snackbar on the content root. The CLOSE action's listener is empty, so
     * tapping it only dismisses the Snackbar.
     */
    public void showmessage(String msg) {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
    }

}
