/*
 * Shows the subjects of one course and drives buying it. initView builds a request from the login
 * id, ANDROID_ID and the intent's "id" extra and calls AllSubjectList, which fills
 * subjectsBeanList and attaches SubjectAdapter; tapping a subject opens SubjectDetails. The buy
 * button, hidden when buy_status is "1", opens PaymentSecreen. A second path runs GetPackage,
 * which loads packages and then calls showDialog, where the user picks a package, may apply a
 * coupon and pays through PaymentWebview. package_id, netpay and coupon_id are shared between
 * PackageAdapter, the coupon callback and the pay button. They are never reset, so values from an
 * earlier dialog carry into the next one.
 */
package com.renrivex.lalsacademy.AllSubject;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.AllSubjectModel;
import com.renrivex.lalsacademy.Model.CouponModel;
import com.renrivex.lalsacademy.Model.GetPackageModel;
import com.renrivex.lalsacademy.Payment.PaymentWebview;
import com.renrivex.lalsacademy.PaymentSecreen;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;
import com.renrivex.lalsacademy.SubjectDetails.SubjectDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllSubject extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivback;
    private TextView tvsubject_name;
    private Button btnbuy;
    private RecyclerView recycler_view_Subject;
    /**
     * Replaced by the server list on success; SubjectAdapter reads this field directly.
     */
    List<AllSubjectModel.DataBean.SubjectsBean> subjectsBeanList;
    /**
     * Stays null until GetPackage succeeds; PackageAdapter reads it, so showDialog must only run
     * after a successful GetPackage, as it does there.
     */
    List<GetPackageModel.DataBean.PackageBean> packageBeanList;
    private CardView header1;
    /**
     * Only its first element is ever read, in the coupon callback.
     */
    List<CouponModel.DataBean.PackageBean> couponpackageList;
    /**
     * Empty means no package chosen yet; the promo checkbox and the pay button both check this
     * before going on.
     */
    String package_id = "";
    String android_id = "";
    /**
     * Amount passed to payment: set to a package's price on selection, then overwritten by the
     * coupon's total paid when a coupon is applied.
     */
    String netpay = "0";
    /**
     * Stays "0" unless a coupon is applied, and is sent as-is to PaymentWebview.
     */
    String coupon_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_subject);
        initView();
    }

    private void initView() {
        subjectsBeanList = new ArrayList<>();

        header1 = findViewById(R.id.header1);
        recycler_view_Subject = findViewById(R.id.recycler_view_Subject);
        btnbuy = findViewById(R.id.btnbuy);
        btnbuy.setOnClickListener(this);

        // Kept in a field because the coupon request in showDialog reuses it.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", Utility.getLoginId(AllSubject.this));
        hashMap.put("deviceId", android_id);
        hashMap.put("courseId", getIntent().getStringExtra("id"));
        AllSubjectList(hashMap);
        ivback = findViewById(R.id.ivback);
        tvsubject_name = findViewById(R.id.tvsubject_name);
        tvsubject_name.setText(getIntent().getStringExtra("name"));
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Log.d("akdjsfg", getIntent().getStringExtra("buy_status"));
        // The launching intent must carry a buy_status extra; "1" hides the buy button and any
        // other value shows it.
        if (getIntent().getStringExtra("buy_status").equals("1")) {
            btnbuy.setVisibility(View.GONE);
        } else {
            btnbuy.setVisibility(View.VISIBLE);
        }
    }

    private void AllSubjectList(Map<String, String> params) {
        final Dialog mDialog = new Dialog(AllSubject.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_login);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(false);
        mDialog.show();
        // Same flow as the review screen: "200" fills the list, "666" forces logout, anything else
        // shows the server message.
        Apis.getAPIService().AllSubject(params).enqueue(new Callback<AllSubjectModel>() {
            @Override
            public void onResponse(Call<AllSubjectModel> call, Response<AllSubjectModel> response) {
                mDialog.dismiss();
                AllSubjectModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                        subjectsBeanList = model.getData().getSubjects();
                        // An empty subject list attaches no adapter and shows nothing.
                        if (subjectsBeanList.size() > 0) {
                            SubjectAdapter c_adapter = new SubjectAdapter();
                            recycler_view_Subject.setAdapter(c_adapter);

                        }
                    } else if (model.getStatusCode().equals("666")) {
                        // Shadows the loading dialog; only this error dialog's OK button logs out.
                        final Dialog mDialog = new Dialog(AllSubject.this);
                        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mDialog.setContentView(R.layout.custom_error_dialog);
                        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final Button btnok = mDialog.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utility.setlogout(AllSubject.this);
                                startActivity(new Intent(AllSubject.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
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
            public void onFailure(Call<AllSubjectModel> call, Throwable t) {
                mDialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");

            }
        });
    }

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

    @Override
    public void onClick(View v) {
        // Only btnbuy is routed here; other views use their own listeners.
        switch (v.getId()) {
            case R.id.btnbuy:
                // The course id received as "id" is forwarded under the key "courseId".
                startActivity(new Intent(AllSubject.this, PaymentSecreen.class).putExtra("courseId",getIntent().getStringExtra("id")));
                break;
        }
    }

    /**
     * Loads the purchasable packages; any status other than "200", including "666", only shows the
     * server message.
     */
    public void GetPackage(Map<String, String> params) {
        final Dialog mDialog = new Dialog(AllSubject.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_login);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(false);
        mDialog.show();
        Apis.getAPIService().getPackage(params).enqueue(new Callback<GetPackageModel>() {
            @Override
            public void onResponse(Call<GetPackageModel> call, Response<GetPackageModel> response) {
                        mDialog.dismiss();
                        GetPackageModel model = response.body();
                        if (model != null) {
                            if (model.getStatusCode().equals("200")) {
                                packageBeanList = model.getData().getPackageX();
                                        // Clears every checked flag so the dialog opens with no
                                        // package preselected.
                                        for (GetPackageModel.DataBean.PackageBean b : packageBeanList) {
                                            b.setChacked(false);
                                        }
                                showDialog();
                            }

                            else {
                                showmessage(model.getMessage());
                            }
                        } else {
                            showmessage("Something wents Worng");
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPackageModel> call, Throwable t) {
                        mDialog.dismiss();
                        Log.d("response", "gh" + t.getMessage());
                        showmessage("Something wents Worng");

                    }
                });
    }

    /**
     * Builds the cancellable purchase dialog; all its listeners close over the views found below
     * and write the activity fields.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(AllSubject.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerpackage = dialog.findViewById(R.id.recyclerpackage);
        PackageAdapter packageAdapter = new PackageAdapter();
        recyclerpackage.setAdapter(packageAdapter);

        TextView tvapply = dialog.findViewById(R.id.tvapply);
        TextView tvpaybleamount = dialog.findViewById(R.id.tvpaybleamount);
        TextView tvtotaldiscount = dialog.findViewById(R.id.tvtotaldiscount);
        TextView tvtotalamount = dialog.findViewById(R.id.tvtotalamount);

        EditText etcoupon = dialog.findViewById(R.id.etcoupon);
        CheckBox cbpromocode = dialog.findViewById(R.id.cbpromocode);

        LinearLayout lastlayout = dialog.findViewById(R.id.lastlayout);
        Button btnpay_now = dialog.findViewById(R.id.btnpay_now);


        LinearLayout firstlayout = dialog.findViewById(R.id.firstlayout);

        LinearLayout innerlayout = dialog.findViewById(R.id.innerlayout);
        // The coupon input opens only after a package is chosen; otherwise the box unticks itself
        // and asks for a package.
        cbpromocode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!package_id.isEmpty()) {
                    if (isChecked) {
                        innerlayout.setVisibility(View.VISIBLE);
                    } else {
                        innerlayout.setVisibility(View.GONE);
                    }
                } else {
                    showmessage("Please Select Package");
                    // If the box was ticked, this re-enters the listener once with isChecked
                    // false, takes the same branch and posts the message again; the second
                    // setChecked(false) changes nothing, so it stops there.
                    cbpromocode.setChecked(false);
                }
            }
        });
        tvapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty and only shows a
                // toast.
                String coupen = etcoupon.getText().toString().trim();
                if (TextUtils.isEmpty(coupen)) {
                    Toast.makeText(AllSubject.this, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("userId", Utility.getLoginId(AllSubject.this));
                    hashMap.put("deviceId", android_id);
                    hashMap.put("packageId", package_id);
                    hashMap.put("coupon", coupen);

                    final Dialog mDialog = new Dialog(AllSubject.this);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mDialog.setContentView(R.layout.dialog_login);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.setCancelable(false);
                    mDialog.show();
                    Apis.getAPIService().Aplycoupon(hashMap).enqueue(new Callback<CouponModel>() {
                        @Override
                        public void onResponse(Call<CouponModel> call, Response<CouponModel> response) {
                            mDialog.dismiss();
                            CouponModel model = response.body();
                            if (model != null) {
                                // On success the package list section is swapped for the summary
                                // section with the discounted figures.
                                if (model.getStatusCode().equals("200")) {
                                    lastlayout.setVisibility(View.VISIBLE);
                                    firstlayout.setVisibility(View.GONE);
                                    couponpackageList = model.getData().getPackageX();
                                    // Assumes the response holds at least one package; the first
                                    // one supplies the coupon id and every shown amount.
                                    coupon_id = couponpackageList.get(0).getCoupon_id();
                                    // Replaces the package price with the discounted total, so
                                    // paying after this sends the coupon price.
                                    netpay = String.valueOf(couponpackageList.get(0).getTotalpaid());
                                    tvpaybleamount.setText(String.valueOf(couponpackageList.get(0).getTotalpaid()));
                                    tvtotaldiscount.setText(String.valueOf(couponpackageList.get(0).getDiscount()));
                                    tvtotalamount.setText(String.valueOf(couponpackageList.get(0).getPrice()));
                                } else {
                                    showmessage(model.getMessage());
                                }
                            } else {
                                showmessage("Something wents Worng");
                            }
                        }

                        @Override
                        public void onFailure(Call<CouponModel> call, Throwable t) {
                            mDialog.dismiss();
                            Log.d("response", "gh" + t.getMessage());
                            showmessage("Something wents Worng");

                        }
                    });
                }
            }
        });
        btnpay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the chosen package, the coupon id ("0" without a coupon) and netpay, then
                // closes the package dialog.
                if (!package_id.isEmpty()) {
                    startActivity(new Intent(AllSubject.this, PaymentWebview.class).
                            putExtra("packageId", package_id).
                            putExtra("couponId", coupon_id).
                            putExtra("netAmount", netpay));
                    dialog.cancel();
                } else {
                    showmessage("Please Choose the Package First");
                }
            }
        });

        dialog.show();
    }

    public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(AllSubject.this)
                    .inflate(R.layout.cardpackage, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // E.g. price "499", period "6" and type "Month" give "Rs.499/- for 6 Month".
            holder.rbpackage.setText("Rs." + packageBeanList.get(position).getPrice() + "/- for " + packageBeanList.get(position).getPeriod() + " " + packageBeanList.get(position).getPeriod_type());
            // Takes the checked state from the model, so a recycled row never keeps another row's
            // check.
            holder.rbpackage.setChecked(packageBeanList.get(position).getChacked());
            holder.rbpackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a package overwrites netpay with its list price and records its
                    // id.
                    netpay = packageBeanList.get(position).getPrice();
                    package_id = packageBeanList.get(position).getId();
                    // Clears every flag, then sets only this one, so at most one package is
                    // marked.
                    for(GetPackageModel.DataBean.PackageBean b:packageBeanList){
                        b.setChacked(false);
                    }
                    packageBeanList.get(position).setChacked(true);
                    if (holder.rbpackage != null && !v.equals(holder.rbpackage))
                    {
                        holder.rbpackage.setChecked(false);

                    }

                    holder.rbpackage = (RadioButton) v;
                    // Checks the tapped button at once; the rebind that follows redraws the other
                    // rows unchecked.
                    holder.rbpackage.setChecked(true);
                    // Rebinds every row so each radio button picks up the flags just changed.
                    notifyDataSetChanged();
                }
            });


        }


        @Override
        public int getItemCount() {
            return packageBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RadioButton rbpackage;

            public MyViewHolder(View itemView) {
                super(itemView);
                rbpackage = itemView.findViewById(R.id.rbpackage);


            }
        }
    }


    public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(AllSubject.this)
                    .inflate(R.layout.cardsubject, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending "" turns a null name or status into the text "null" instead of
                    // passing null.
                    startActivity(new Intent(AllSubject.this, SubjectDetails.class)
                            .putExtra("subject_id", subjectsBeanList.get(position).getSubjectId())
                            .putExtra("subject_name", subjectsBeanList.get(position).getName() + "")
                            .putExtra("buy_status", getIntent().getStringExtra("buy_status") + "")
                            .putExtra("courseId", getIntent().getStringExtra("id")));
                }
            });
            try {


                // Shows the launcher icon while the image loads and the error drawable if loading
                // fails.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(AllSubject.this)
                        .load(subjectsBeanList.get(position).getImage())
                        .apply(requestOptions)
                        .into(holder.ivsubject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvCtotalvideo.setText(subjectsBeanList.get(position).getTotalVideo());
            holder.tvCourseTitle.setText(subjectsBeanList.get(position).getName());
        }


        @Override
        public int getItemCount() {
            // Counts the subject list field as it is now, which is the list the adapter was
            // created for.
            return subjectsBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ivsubject;
            TextView tvCourseTitle, tvCtotalvideo;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivsubject = itemView.findViewById(R.id.ivsubject);
                tvCourseTitle = itemView.findViewById(R.id.tvCourseTitle);
                tvCtotalvideo = itemView.findViewById(R.id.tvCtotalvideo);

            }
        }
    }


}
