/*
 * Lists the signed-in user's exams for one course and offers a package picker dialog that leads to
 * payment. initView sends the user, device and course ids to the exam-list endpoint, and the reply
 * fills examListBeans. The exam adapter reads that list to choose one of three card panels per row
 * and to launch the result, exam-detail or payment screens. GetPackage loads packages, clears
 * their checked flags and opens showDialog, whose PackageAdapter writes the chosen package id and
 * price into shared fields. Applying a coupon replaces that price with the server's payable amount
 * and coupon id, and the pay button forwards all three fields to the payment web view. Retrofit
 * delivers each network reply on the Android main thread, so the callbacks update views directly.
 */
package com.renrivex.lalsacademy.Exam;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.CouponModel;
import com.renrivex.lalsacademy.Model.ExamModel;
import com.renrivex.lalsacademy.Model.GetPackageModel;
import com.renrivex.lalsacademy.Payment.PaymentWebview;
import com.renrivex.lalsacademy.PaymentSecreen;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Result.ResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The package dialog and its pay button share selection state through plain fields of this
 * activity, which get their starting values only when the activity instance is created.
 */
public class Exam extends AppCompatActivity {

    /**
     * Device id read during initView; the package and coupon requests read this field, while the
     * exam-list request builds its map from a local read of the same setting.
     */
    String android_id = "";
    /**
     * Packages from the last successful GetPackage reply. It starts empty, so PackageAdapter
     * counts zero rows before any reply, and each bean's checked flag decides which radio button
     * shows as selected.
     */
    List<GetPackageModel.DataBean.PackageBean> packageBeanList;
    /**
     * Rows from the last successful coupon reply; only the first element is ever read.
     */
    List<CouponModel.DataBean.PackageBean> couponpackageList;
    private TextView tvattendedExam;
    RelativeLayout rlerrorlayout;
    /**
     * Null until the exam-list reply arrives. The exam adapter is created only after this is
     * assigned, so its getItemCount never reads it as null.
     */
    List<ExamModel.DataBean.ExamListBean> examListBeans;
    private RecyclerView recycler_view_ExamList;
    private ImageView ivback;
    private CardView cardheader;
    /**
     * An empty value means no package is chosen; both the promo checkbox and the pay button refuse
     * to continue while it is empty.
     */
    String package_id = "";
    /**
     * Amount forwarded to payment: either a package's price after a row click or the coupon's
     * total paid after a successful apply, whichever happened last.
     */
    String netpay = "0";
    /**
     * Stays "0" unless a coupon is applied successfully, and is sent unchanged to the payment
     * screen.
     */
    String coupon_id = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        initView();
    }

    private void initView() {
        packageBeanList = new ArrayList<>();
        couponpackageList = new ArrayList<>();

        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        cardheader = findViewById(R.id.cardheader);
        recycler_view_ExamList = findViewById(R.id.recycler_view_ExamList);
        rlerrorlayout = findViewById(R.id.rlerrorlayout);


        // The exam-list request uses this local value, which reads the same secure setting as the
        // field assigned above.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String, String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(Exam.this));
        map.put("deviceId", android_id);
        // The course id comes from the launching intent; the buy button reads the same extra again
        // later.
        map.put("courseId",getIntent().getStringExtra("course_id"));
        // The request only starts here. Because initView runs on the main thread, the reply cannot
        // be handled until initView returns, after the back button and text view below are wired.
        MyExamList(map);

        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        tvattendedExam = findViewById(R.id.tvattendedExam);

    }

    /**
     * The loading dialog cannot be cancelled, so every callback path dismisses it first. On
     * failure the generic message is shown, and neither the list nor the error layout changes.
     */
    public void MyExamList(Map<String, String> map) {

        Dialog dialog = new Dialog(Exam.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().ExamList(map).enqueue(new Callback<ExamModel>() {
            @Override
            public void onResponse(Call<ExamModel> call, Response<ExamModel> response) {
                dialog.dismiss();
                ExamModel model = response.body();
                if (model != null) {
                    // Status is compared as a string, so only the exact text "200" counts as
                    // success; any other status shows the server's own message.
                    if (model.getStatusCode().equals("200")) {

                        examListBeans = model.getData().getExamList();
                        // An empty list hides the recycler and shows the error layout. A non-empty
                        // list does the reverse and attaches a new adapter over the list just
                        // assigned.
                        if (examListBeans.size() > 0) {
                            rlerrorlayout.setVisibility(View.GONE);
                            recycler_view_ExamList.setVisibility(View.VISIBLE);
                            My_WuestionListAdapter adapter = new My_WuestionListAdapter();
                            recycler_view_ExamList.setAdapter(adapter);
                        } else {
                            rlerrorlayout.setVisibility(View.VISIBLE);
                            recycler_view_ExamList.setVisibility(View.GONE);

                        }
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ExamModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    /**
     * Each card shows one exam and exactly one of three action panels, chosen per row from the
     * exam's flags and the launching intent.
     */
    public class My_WuestionListAdapter extends RecyclerView.Adapter<My_WuestionListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Exam.this).inflate(R.layout.card_question, parent, false);

            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // position + 1 is evaluated before the string concatenation, so the first row reads
            // "1" and position 4 reads "5".
            holder.tvnumber.setText(position + 1 + "");
            holder.tvexamtitle.setText(examListBeans.get(position).getName());
            holder.tvtime.setText(examListBeans.get(position).getTime() + " minutes");
            holder.tvtotal_queastion.setText(examListBeans.get(position).getTotalQuestion() + " Questions");

            // The order of checks matters. An exam already given shows the result panel even if it
            // is free or bought, and a free exam shows the take panel. A paid exam shows the take
            // panel only when the intent's "buy" extra is "1"; otherwise it shows the buy panel.
            if (examListBeans.get(position).getGiven().equals("1")) {
                holder.llbottom.setVisibility(View.VISIBLE);
                holder.llother.setVisibility(View.GONE);
                holder.llbuy.setVisibility(View.GONE);

            } else if (examListBeans.get(position).getCategory().equals("Free")) {
                holder.llbottom.setVisibility(View.GONE);
                holder.llother.setVisibility(View.VISIBLE);
                holder.llbuy.setVisibility(View.GONE);
            } else {
                if(getIntent().getStringExtra("buy").equals("1")){
                    holder.llbottom.setVisibility(View.GONE);
                    holder.llother.setVisibility(View.VISIBLE);
                    holder.llbuy.setVisibility(View.GONE);
                }else{
                    holder.llbuy.setVisibility(View.VISIBLE);
                    holder.llother.setVisibility(View.GONE);
                    holder.llbottom.setVisibility(View.GONE);
                }

            }
            // The listeners capture the position at bind time, so a click opens the exam that was
            // at that index when the row was last bound.
            holder.tvview_all_result.setOnClickListener(view -> {
                startActivity(new Intent(Exam.this, ResultView.class)
                        .putExtra("examId", examListBeans.get(position).getId())
                        .putExtra("exam_name", examListBeans.get(position).getName()));
            });
            // Retrying and taking an exam for the first time open the same details screen with the
            // same two extras.
            holder.btntryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Exam.this, ExamDetails.class)
                            .putExtra("exam_id", examListBeans.get(position).getId())
                            .putExtra("exam_name", examListBeans.get(position).getName()));
                }
            });
            holder.btntakeExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Exam.this, ExamDetails.class)
                            .putExtra("exam_id", examListBeans.get(position).getId())
                            .putExtra("exam_name", examListBeans.get(position).getName()));
                }
            });

            holder.btnbuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Buying hands the course id from this activity's intent to the payment
                    // screen.
                    startActivity(new Intent(Exam.this, PaymentSecreen.class).putExtra("courseId",getIntent().getStringExtra("course_id")));
                }
            });

        }

        @Override
        public int getItemCount() {
            return examListBeans.size();
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvnumber;
            private TextView tvexamtitle;
            private TextView tvtime;
            private TextView tvtotal_queastion;
            private Button btntryAgain;
            private TextView tvview_all_result;
            private Button btntakeExam;
            private LinearLayout llbottom;
            private LinearLayout llother;
            private LinearLayout llbuy;

            private Button btnbuy;

            public MyViewHolder(View view) {
                super(view);
                tvnumber = view.findViewById(R.id.tvnumber);
                tvexamtitle = view.findViewById(R.id.tvexamtitle);
                tvtime = view.findViewById(R.id.tvtime);
                tvtotal_queastion = view.findViewById(R.id.tvtotal_queastion);
                tvview_all_result = view.findViewById(R.id.tvview_all_result);
                btntakeExam = view.findViewById(R.id.btntakeExam);
                llbottom = view.findViewById(R.id.llbottom);
                btntryAgain = view.findViewById(R.id.btntryAgain);
                llother = view.findViewById(R.id.llother);
                btnbuy = view.findViewById(R.id.btnbuy);
                llbuy = view.findViewById(R.id.llbuy);
            }


        }
    }

    /**
     * Each message appears as a long Snackbar on the activity's content view. The CLOSE action's
     * listener is empty because tapping a Snackbar action already dismisses it.
     */
    public void showmessage(String msg) {
        Snackbar messageSnack = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
        messageSnack.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        messageSnack.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        messageSnack.show();

    }

    /**
     * Shows the same non-cancellable loading dialog as the exam list and opens the package dialog
     * only on a "200" reply; failures leave the dialog unopened and show a message.
     */
    public void GetPackage(Map<String, String> map) {

        Dialog dialog = new Dialog(Exam.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().getPackage(map).enqueue(new Callback<GetPackageModel>() {
            @Override
            public void onResponse(Call<GetPackageModel> call, Response<GetPackageModel> response) {
                dialog.dismiss();
                GetPackageModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {

                        packageBeanList = model.getData().getPackageX();

                        // All checked flags are cleared so the dialog opens with no row shown as
                        // selected, even though package_id may still hold a pick from an earlier
                        // dialog.
                        for (GetPackageModel.DataBean.PackageBean packageBean : packageBeanList) {
                            packageBean.setChacked(false);
                        }

                        showDialog();
                    } else {
                        showmessage(model.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<GetPackageModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    /**
     * Each call builds a new cancellable dialog. The listeners below capture its views and share
     * package_id, netpay and coupon_id with PackageAdapter.
     */
    public void showDialog() {

        Dialog dialog = new Dialog(Exam.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerpackage = dialog.findViewById(R.id.recyclerpackage);
        PackageAdapter adapter = new PackageAdapter();
        recyclerpackage.setAdapter(adapter);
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
        // The promo section opens only after a package is picked. Without one, the box is forced
        // back off, and that setChecked re-enters this listener once with isChecked false; the box
        // is already off by then, so no further change fires.
        cbpromocode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!package_id.isEmpty()) {
                    if (isChecked) {
                        innerlayout.setVisibility(View.VISIBLE);
                    } else {
                        innerlayout.setVisibility(View.GONE);
                    }
                } else {
                    showmessage("Please Select Package");
                    cbpromocode.setChecked(false);
                }
            }
        });
        // trim runs before the emptiness check, so a blank or whitespace-only code is rejected
        // locally. Any other code is checked against the package currently in package_id.
        tvapply.setOnClickListener(view -> {
            String couponCode = etcoupon.getText().toString().trim();
            if (TextUtils.isEmpty(couponCode)) {
                Toast.makeText(this, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("userId", Utility.getLoginId(Exam.this));
                map.put("deviceId", android_id);
                map.put("packageId", package_id);
                map.put("coupon", couponCode);
                // Unlike the list loaders, this loading dialog keeps the default cancellable
                // setting, so a back press can dismiss it while the request is still running.
                Dialog dialog1 = new Dialog(Exam.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_login);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.show();
                Apis.getAPIService().Aplycoupon(map).enqueue(new Callback<CouponModel>() {
                    @Override
                    public void onResponse(Call<CouponModel> call, Response<CouponModel> response) {
                        dialog1.dismiss();
                        CouponModel model = response.body();
                        if (model != null) {
                            if (model.getStatusCode().equals("200")) {


                                // On success the dialog switches from firstlayout to lastlayout
                                // before the amounts are filled in.
                                lastlayout.setVisibility(View.VISIBLE);
                                firstlayout.setVisibility(View.GONE);

                                couponpackageList = model.getData().getPackageX();
                                // Only the first returned row is used. For example, price 500,
                                // discount 100 and totalpaid 400 put "400" into netpay and fill
                                // the three text views, and that row's coupon id replaces "0".
                                coupon_id = couponpackageList.get(0).getCoupon_id();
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
                        dialog1.dismiss();
                        Log.d("response", "gh" + t.getMessage());
                        showmessage("Something wents Worng");
                    }
                });

            }
        });
        btnpay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment needs a chosen package. Unless a coupon was applied, coupon_id is "0"
                // and netpay is the package price. cancel closes the package dialog once the
                // payment screen has been started.
                if (!package_id.isEmpty()) {
                    startActivity(new Intent(Exam.this, PaymentWebview.class).putExtra("packageId", package_id)
                            .putExtra("couponId", coupon_id)
                            .putExtra("netAmount", netpay));
                    dialog.cancel();
                } else {
                    showmessage("Please Choose the Package First");
                }

            }
        });


        dialog.show();
    }

    /**
     * Binds one radio button per package and keeps a single selection by storing it in the beans'
     * checked flags and rebinding every row.
     */
    public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Exam.this).inflate(R.layout.cardpackage, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // For price 999, period 6 and period type Months, the label reads "Rs.999/- for 6
            // Months". The checked state is restored from the bean, so recycled rows show the
            // correct selection.
            holder.rbpackage.setText("Rs." + packageBeanList.get(position).getPrice() + "/- for " + packageBeanList.get(position).getPeriod() + " " + packageBeanList.get(position).getPeriod_type());
            holder.rbpackage.setChecked(packageBeanList.get(position).getChacked());

            holder.rbpackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A click records this package's price and id in the shared fields,
                    // overwriting any coupon amount set earlier.
                    netpay = packageBeanList.get(position).getPrice();
                    package_id = packageBeanList.get(position).getId();
                    for (GetPackageModel.DataBean.PackageBean packageBean : packageBeanList) {
                        packageBean.setChacked(false);
                    }
                    packageBeanList.get(position).setChacked(true);
                    // The listener is attached to rbpackage itself, so view is that same button;
                    // the comparison and the reassignment leave the holder pointing at it.
                    if (holder.rbpackage != null) {
                        if (!view.equals(holder.rbpackage)) {
                            holder.rbpackage.setChecked(false);
                        }
                    }
                    holder.rbpackage = (RadioButton) view;
                    holder.rbpackage.setChecked(true);
                    // Rebinding every row redraws each radio button from its flag, which unchecks
                    // the one chosen before.
                    notifyDataSetChanged();

                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the list at call time, so the count follows whichever list GetPackage assigned
            // last.
            return packageBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RadioButton rbpackage;

            public MyViewHolder(View view) {
                super(view);
                rbpackage = view.findViewById(R.id.rbpackage);
            }
        }
    }
}
