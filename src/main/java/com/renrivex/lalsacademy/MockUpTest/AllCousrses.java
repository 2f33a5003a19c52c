/*
 * Loads the user's courses from the server at start-up, keyed by the login id and the device's
 * ANDROID_ID, and lists them with image, progress, star rating and price. Each row shows a rating
 * block if the course is bought, or a buy block if not. Tapping a row opens Exam; buy now opens
 * PaymentSecreen. A second flow, GetPackage then showDialog, fetches packages, lets the user pick
 * one through PackageAdapter, optionally applies a coupon, and opens PaymentWebview. Both flows
 * share the package_id, netpay and coupon_id fields, so the pay button sends whichever values were
 * written last.
 */
package com.renrivex.lalsacademy.MockUpTest;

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
import android.widget.ProgressBar;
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
import com.renrivex.lalsacademy.Exam.Exam;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.CouponModel;
import com.renrivex.lalsacademy.Model.CourseListModel;
import com.renrivex.lalsacademy.Model.GetPackageModel;
import com.renrivex.lalsacademy.Payment.PaymentWebview;
import com.renrivex.lalsacademy.PaymentSecreen;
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

public class AllCousrses extends AppCompatActivity {
    private RecyclerView recycler_view_my_Courses;
    private CardView cardheader;
    /**
     * Filled from Settings.Secure in initView and sent as deviceId with the course, package and
     * coupon requests.
     */
    String android_id="";
    /**
     * Empty means no package is chosen yet; the promo checkbox and the pay button both test this
     * before going on.
     */
    String package_id="";
    /**
     * Amount handed to PaymentWebview: a package's list price when one is picked, or the coupon
     * total after a coupon applies. Stays "0" until one of those happens.
     */
    String netpay="0";
    /**
     * Stays "0" unless a coupon request succeeds, so PaymentWebview gets "0" when no coupon was
     * used.
     */
    String coupon_id="0";
    /**
     * Replaced wholesale by the GetPackage response. PackageAdapter reads this field directly and
     * keeps each row's selection in the bean's checked flag.
     */
    List<GetPackageModel.DataBean.PackageBean> packageBeanList;
    List<CouponModel.DataBean.PackageBean> couponpackageList;
    private ImageView ivback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_cousrses);
        initView();
    }

    private void initView() {
        // All three lists start empty rather than null; the network callbacks replace them later.
        packageBeanList =new ArrayList<>();
        couponpackageList =new ArrayList<>();
        coursesBeanList=new ArrayList<>();
        cardheader=findViewById(R.id.cardheader);
        recycler_view_my_Courses=findViewById(R.id.recycler_view_my_Courses);
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Every course request carries both the logged-in user's id and this device's id.
        Map<String,String> map=new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId",android_id);
        AllCourseList(map);

        ivback=findViewById(R.id.ivback);
        ivback.setOnClickListener(view -> onBackPressed());

    }
    /**
     * Read by MyCoursesAdapter on every bind, so it must hold the list the current adapter was
     * created for.
     */
    List<CourseListModel.DataBean.CoursesBean> coursesBeanList;
    /**
     * Shows a loading dialog the user cannot dismiss, then queues the request; each callback path
     * dismisses it. Status "200" shows the courses, "666" forces a logout, any other code shows
     * the server's message. A null body, which Retrofit gives for non-2xx replies, and network
     * failures show a generic message.
     */
    public void AllCourseList(Map<String, String> map) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().CourseList(map).enqueue(new Callback<CourseListModel>() {
            @Override
            public void onResponse(Call<CourseListModel> call, Response<CourseListModel> response) {
                dialog.dismiss();
                CourseListModel model=response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")){
                        coursesBeanList =model.getData().getCourses();
                        // A fresh adapter is set on each successful load instead of notifying an
                        // old one, since the list field has just been swapped for a new object.
                        MyCoursesAdapter adapter=new MyCoursesAdapter();
                        recycler_view_my_Courses.setAdapter(adapter);
                    }else if (model.getStatusCode().equals("666")){
                        Dialog dialog = new Dialog(AllCousrses.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_error_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnok=dialog.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utility.setlogout(AllCousrses.this);
                                // Clearing the task means Back from Register cannot return to this
                                // screen with the old login.
                                startActivity(new Intent(AllCousrses.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                    else {
                        showmessage(model.getMessage());
                    }

                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<CourseListModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });

    }
    /**
     * The CLOSE action has an empty listener; a Snackbar action still dismisses the bar when
     * tapped, so the button only closes the message.
     */
    public void showmessage(String message){
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light ))
                .show();
    }
    /**
     * Binds coursesBeanList rows into card_courses views. Row clicks open Exam and the buy button
     * opens the payment screen for that course.
     */
    public class MyCoursesAdapter extends RecyclerView.Adapter<MyCoursesAdapter.MyViewHolder>{

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(AllCousrses.this).inflate(R.layout.card_courses, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Only the image load is guarded. A Glide failure is logged and the row still binds,
            // with error_image shown through the request options.
            try {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(AllCousrses.this)
                        .load(coursesBeanList.get(position).getImage())
                        .apply(options)
                        .into(holder.ivprofileimage);

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvCourseTitle.setText(coursesBeanList.get(position).getName());
            // getProgress must be an integer string: "40" sets the bar to 40 and the label below
            // to "40% completed". parseInt throws on anything else, because it sits outside the
            // try.
            holder.progress.setProgress(Integer.parseInt(coursesBeanList.get(position).getProgress()));
            holder.simpleRatingBar.setFocusable(false);
            holder.simpleRatingBar.setIsIndicator(true);
            // getStars is parsed as a float, so "3.5" gives three and a half stars. The bar is set
            // as an indicator so the user cannot change it.
            holder.simpleRatingBar.setRating(Float.parseFloat(coursesBeanList.get(position).getStars()));
            holder.tvprogress.setText(coursesBeanList.get(position).getProgress() + "% completed");
            holder.tvtotoalrating.setText("("+coursesBeanList.get(position).getTotalReview()+")");
            holder.tvprice.setText("Rs. "+coursesBeanList.get(position).getPrice());
            // Only the exact string "1" counts as bought; any other value, including "0" or an
            // empty string, shows the buy block.
            if (coursesBeanList.get(position).getBuy().equals("1")){
                holder.llrating.setVisibility(View.VISIBLE);
                holder.llbuy.setVisibility(View.GONE);
            }else {
                holder.llrating.setVisibility(View.GONE);
                holder.llbuy.setVisibility(View.VISIBLE);
            }
            holder.btnbuynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are set on every bind, so a recycled holder always acts on the
                    // position it was last bound to.
                    startActivity(new Intent(AllCousrses.this,PaymentSecreen.class).putExtra("courseId",coursesBeanList.get(position).getId()));
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exam gets the course id and the raw buy flag, so it can tell bought and
                    // unbought courses apart itself.
                    startActivity(new Intent(AllCousrses.this, Exam.class).putExtra("course_id",coursesBeanList.get(position).getId()).putExtra("buy",coursesBeanList.get(position).getBuy()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return coursesBeanList.size();
        }

        /**
         * The id is the row position, so it names a slot in the list, not a particular course.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up every view once per inflated card, so binding does no findViewById calls.
         * lllayout is looked up but not used when binding.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivprofileimage;
            private TextView tvCourseTitle;
            private ProgressBar progress;
            private TextView tvprogress;
            private ScaleRatingBar simpleRatingBar;
            private TextView tvtotoalrating;
            private LinearLayout lllayout;
            private TextView tvprice;
            public LinearLayout llbuy;
            public LinearLayout llrating;
            private Button btnbuynow;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                llbuy=itemView.findViewById(R.id.llbuy);
                llrating=itemView.findViewById(R.id.llrating);
                ivprofileimage = itemView.findViewById(R.id.ivprofileimage);
                tvCourseTitle = itemView.findViewById(R.id.tvCourseTitle);
                progress = itemView.findViewById(R.id.progress);
                tvprogress = itemView.findViewById(R.id.tvprogress);
                simpleRatingBar = itemView.findViewById(R.id.simpleRatingBar);
                tvtotoalrating = itemView.findViewById(R.id.tvtotoalrating);
                lllayout = itemView.findViewById(R.id.lllayout);
                tvprice = itemView.findViewById(R.id.tvprice);
                btnbuynow = itemView.findViewById(R.id.btnbuynow);
            }
        }
    }

    /**
     * Same loading-dialog pattern as AllCourseList, but only "200" is handled specially; every
     * other code shows the server message, "666" included.
     */
    public void GetPackage(Map<String, String> map) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().getPackage(map).enqueue(new Callback<GetPackageModel>() {
            @Override
            public void onResponse(Call<GetPackageModel> call, Response<GetPackageModel> response) {
                dialog.dismiss();
                GetPackageModel model=response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")){
                        packageBeanList=model.getData().getPackageX();
                        // Every checked flag is cleared so the dialog opens with no package
                        // selected, even if the beans carry a flag from the server.
                        for (GetPackageModel.DataBean.PackageBean packageBean:packageBeanList) {
                            packageBean.setChacked(false);
                        }
                        showDialog();
                    }else {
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
     * Builds the package dialog: the package radio list, a promo checkbox that reveals the coupon
     * area, the coupon apply action and the pay button. The new PackageAdapter reads
     * packageBeanList, so GetPackage must have filled it before this runs.
     */
    public void showDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerpackage=dialog.findViewById(R.id.recyclerpackage);
        PackageAdapter adapter=new PackageAdapter();
        recyclerpackage.setAdapter(adapter);
        TextView tvapply=dialog.findViewById(R.id.tvapply);
        TextView tvpaybleamount=dialog.findViewById(R.id.tvpaybleamount);
        TextView tvtotaldiscount=dialog.findViewById(R.id.tvtotaldiscount);
        TextView tvtotalamount=dialog.findViewById(R.id.tvtotalamount);
        EditText etCoupon=dialog.findViewById(R.id.etcoupon);
        CheckBox checkBox=dialog.findViewById(R.id.cbpromocode);
        LinearLayout lastlayout=dialog.findViewById(R.id.lastlayout);
        Button btnPayNow=dialog.findViewById(R.id.btnpay_now);
        LinearLayout firstlayout=dialog.findViewById(R.id.firstlayout);
        LinearLayout innerlayout=dialog.findViewById(R.id.innerlayout);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The coupon area opens only after a package is picked. Checking too early shows a
                // prompt and unchecks the box. That uncheck calls this listener once more with
                // isChecked false; the second setChecked(false) changes nothing, so the calls stop
                // there.
                if (!package_id.isEmpty()) {
                    if (isChecked){
                        innerlayout.setVisibility(View.VISIBLE);
                    }else {
                        innerlayout.setVisibility(View.GONE);
                    }
                }
                else {
                    showmessage("Please Select Package");
                    checkBox.setChecked(false);
                }
            }
        });
        tvapply.setOnClickListener(v -> {
            String couponCode = etCoupon.getText().toString().trim();
            // A blank or all-space code never reaches the server; trim() runs first, so "  "
            // counts as empty.
            if (TextUtils.isEmpty(couponCode)){
                Toast.makeText(this, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();
            } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", Utility.getLoginId(this));
                    map.put("deviceId", android_id);
                    // Sends the current package_id, so the coupon is priced against whichever
                    // package is selected at the moment of tapping.
                    map.put("packageId", package_id);
                    map.put("coupon", couponCode);
                    Dialog dialog1 = new Dialog(this);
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
                                    // On success the first layout gives way to the summary layout,
                                    // which holds the payable, discount and total amounts.
                                    lastlayout.setVisibility(View.VISIBLE);
                                    firstlayout.setVisibility(View.GONE);
                                    couponpackageList=model.getData().getPackageX();
                                    // Only the first returned entry is used, so the reply must
                                    // hold at least one item or get(0) throws.
                                    coupon_id=couponpackageList.get(0).getCoupon_id();
                                    // netpay now holds the discounted total. Picking another
                                    // package afterwards sets netpay back to that package's list
                                    // price but leaves coupon_id as set here.
                                    netpay=String.valueOf(couponpackageList.get(0).getTotalpaid());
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
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a chosen package. The dialog closes only after PaymentWebview has been
                // started with the package, coupon and amount values.
                if (!package_id.isEmpty()){
                    startActivity(new Intent(AllCousrses.this,PaymentWebview.class).putExtra("packageId",package_id).putExtra("couponId",coupon_id).putExtra("netAmount",netpay));
                    dialog.cancel();
                }else {
                    showmessage("Please Choose the Package First");
                }
            }
        });
        dialog.show();
    }
    /**
     * Single-choice radio list over packageBeanList. The selection lives in each bean's checked
     * flag, not in the views, so recycled rows show the right state when rebound.
     */
    public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder>{

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(AllCousrses.this).inflate(R.layout.cardpackage, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // With price "499", period "3" and period_type "Months" the label reads "Rs.499/- for
            // 3 Months".
            holder.rbpackage.setText("Rs."+packageBeanList.get(position).getPrice()+"/- for "+packageBeanList.get(position).getPeriod()+" "+packageBeanList.get(position).getPeriod_type());
            holder.rbpackage.setChecked(packageBeanList.get(position).getChacked());
            holder.rbpackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a package sets netpay to its list price and package_id to its id.
                    // This replaces any coupon total held in netpay.
                    netpay=packageBeanList.get(position).getPrice();
                    package_id=packageBeanList.get(position).getId();
                    // All flags are cleared first, so exactly one bean is marked after the next
                    // line runs.
                    for (GetPackageModel.DataBean.PackageBean packageBean:packageBeanList) {
                        packageBean.setChacked(false);
                    }
                    packageBeanList.get(position).setChacked(true);
                    if (holder.rbpackage != null) {
                        // The click view is this holder's own button, so this test is false and
                        // the assignment below keeps the same button. notifyDataSetChanged does
                        // the real work: it rebinds every row from its flag, which unchecks the
                        // other buttons.
                        if (!view.equals(holder.rbpackage)) {
                            holder.rbpackage.setChecked(false);
                        }

                    }
                    holder.rbpackage = (RadioButton) view;
                    holder.rbpackage.setChecked(true);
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

        /**
         * Holds the single radio button for one package row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RadioButton rbpackage;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                rbpackage=itemView.findViewById(R.id.rbpackage);
            }
        }
    }
}
