/*
 * Shows one course's detail screen and the purchase steps that start from it. On creation it posts
 * the login id, the device's ANDROID_ID and the course id from the launching intent to the course
 * detail API, then fills the header, rating, highlight and learning cards, up to four subjects, up
 * to two reviews and three membership blocks from the reply. Clicks open a review dialog, the
 * payment screen, the full review list or the full subject list, each carrying the course id and,
 * where needed, the buy status. A package dialog, filled by GetPackage, keeps the chosen package,
 * coupon and net amount in activity fields and passes them to the payment web view. The inner
 * adapters read the activity's list fields directly, so each list must be assigned before its
 * adapter is attached.
 */
package com.renrivex.lalsacademy.Courses;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.AllReview.AllReview;
import com.renrivex.lalsacademy.AllSubject.AllSubject;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.CouponModel;
import com.renrivex.lalsacademy.Model.CourseDetailModel;
import com.renrivex.lalsacademy.Model.GetPackageModel;
import com.renrivex.lalsacademy.Model.ReviewSubmitModel;
import com.renrivex.lalsacademy.Payment.PaymentWebview;
import com.renrivex.lalsacademy.PaymentSecreen;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;
import com.renrivex.lalsacademy.SubjectDetails.SubjectDetails;
import com.sdsmdg.tastytoast.TastyToast;
import com.willy.ratingbar.ScaleRatingBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener: one onClick switches on the view id. Several views registered in
 * initView, such as the title, description, rating text and recycler views, have no case and fall
 * to the empty default.
 */
public class MainCourses extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recycler1,recycler2,recyclerreview,recycler_view_Subject;
    private TextView tvreviewname1,tvreview1,mbtv21,mbtv22,mbtv23
            ,mbtv24,mbtv31,mbtv32,mbtv33,
            mbtv34,tvreviewname2,tvreview2,mdtvtitle2,mdtvtile1,mbtv1,mbtv2,mbtv3,mbtv4,tvview_all_subject;
    private TextView tvrating,tvpackageexp;
    private TextView tvmore,mdtitle3,tvTitle;
    private TextView tvcourseDis,vreview,tvtime,tvCtotalvideo,tvCourseTitle;
    /**
     * Filled by GetPackage. Each entry's chacked flag records which row of the package dialog is
     * selected, and PackageAdapter redraws its radio buttons from those flags.
     */
    List<GetPackageModel.DataBean.PackageBean> packageBeanList;
    List<CourseDetailModel.DataBean.CourseLearningBean> courseLearningList;
    /**
     * Replaced by each successful coupon reply; only its first entry is read, for the coupon id,
     * amount paid, discount and price.
     */
    List<CouponModel.DataBean.PackageBean> couponpackageList;
    List<CourseDetailModel.DataBean.CourseHighlightBean> courseHighlightList;
    /**
     * Holds the reviews shown on this screen. CourseDetail either replaces it with the server's
     * list or appends the first two server reviews to it.
     */
    List<CourseDetailModel.DataBean.ReviewsBean> reviewsBeanList;
    List<CourseDetailModel.DataBean.SubjectsBean> subjectsBeanList;
    private CardView card1,card2,cardheader;
    private Button btnbuy,btnaddreview;
    private ImageView ivCourseimage;
    private ScaleRatingBar simpleRatingBar,ratingreview1,ratingreview2;
    private LinearLayout lllayout;
    private ImageView ivback,iv1,iv2,iv3,iv4;
    /**
     * Set once in initView and sent as deviceId with every request this screen makes.
     */
    String android_id = "";
    /**
     * Empty until a package row is clicked. The promo checkbox and the pay button both refuse to
     * proceed while it is empty.
     */
    String package_id = "";
    /**
     * "1" when the course detail reply marks the course as bought, otherwise "0". It is passed on
     * to AllSubject and SubjectDetails.
     */
    String buy_status = "0";
    /**
     * Net amount sent to the payment web view. It holds whichever value was set last: the price of
     * the clicked package or the totalpaid of a successful coupon reply.
     */
    String netpay = "0";
    /**
     * Stays "0" unless a coupon is applied successfully; it is sent as couponId with the payment.
     */
    String coupon_id = "0";
    /**
     * Set to the course name from the detail reply and sent as the "name" extra to AllSubject.
     */
    private String subjectname ="";
    RelativeLayout rlsubject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_courses);
        initView();
    }



    /**
     * Creates the lists, finds the views and fires the detail request. CourseDetail is called
     * before several views, such as ivCourseimage, recyclerreview, tvmore and the membership
     * texts, are found. This only works because Retrofit's enqueue delivers its callback on the
     * main thread, which cannot run until onCreate returns. The views are therefore always
     * assigned before the reply touches them, but any lookup moved out of this method must stay
     * ahead of that callback.
     */
    private void initView() {
        packageBeanList=new ArrayList<>();
        couponpackageList=new ArrayList<>();
        reviewsBeanList=new ArrayList<>();
        subjectsBeanList=new ArrayList<>();
        courseLearningList=new ArrayList<>();
        courseLearningList=new ArrayList<>();
        cardheader=findViewById(R.id.cardheader);
        simpleRatingBar=findViewById(R.id.simpleRatingBar);
        // Display only: the header bar shows the course rating and must not take touches or focus.
        simpleRatingBar.setIsIndicator(true);
        simpleRatingBar.setFocusable(false);
        lllayout=findViewById(R.id.lllayout);
        tvview_all_subject=findViewById(R.id.tvview_all_subject);
        btnaddreview=findViewById(R.id.btnaddreview);
        tvTitle=findViewById(R.id.tvTitle);
        tvpackageexp=findViewById(R.id.tvpackageexp);
        // A TextView only runs a marquee while it is selected, so this matters if the layout gives
        // the title marquee ellipsizing.
        tvTitle.setSelected(true);
        rlsubject=findViewById(R.id.rlsubject);
        card2=findViewById(R.id.card2);
        card1=findViewById(R.id.card1);
        btnbuy=findViewById(R.id.btnbuy);
        tvCtotalvideo=findViewById(R.id.tvCtotalvideo);
        tvview_all_subject.setOnClickListener(this);
        btnaddreview.setOnClickListener(this);
        btnbuy.setOnClickListener(this);
        tvCourseTitle=findViewById(R.id.tvCourseTitle);
        tvCourseTitle.setOnClickListener(this);
        tvcourseDis=findViewById(R.id.tvcourseDis);
        tvcourseDis.setOnClickListener(this);
        vreview=findViewById(R.id.vreview);
        vreview.setOnClickListener(this);
        tvtime=findViewById(R.id.tvtime);
        tvtime.setOnClickListener(this);
        recycler1=findViewById(R.id.recycler1);
        recycler1.setOnClickListener(this);
        recycler2=findViewById(R.id.recycler2);
        recycler_view_Subject=findViewById(R.id.recycler_view_Subject);
        recycler2.setOnClickListener(this);
        tvrating=findViewById(R.id.tvrating);
        tvrating.setOnClickListener(this);
        // ANDROID_ID is read once and reused as the deviceId of the detail, review, package and
        // coupon requests.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The course id comes from the "id" intent extra. That extra is read again from the intent
        // by each click handler rather than kept in a field.
        Map<String, String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId", android_id);
        map.put("courseId", getIntent().getStringExtra("id"));
        CourseDetail(map);
        ivCourseimage=findViewById(R.id.ivCourseimage);
        ivCourseimage.setOnClickListener(this);
        recyclerreview=findViewById(R.id.recyclerreview);
        recyclerreview.setOnClickListener(this);
        tvmore=findViewById(R.id.tvmore);
        tvmore.setOnClickListener(this);
        ivback=findViewById(R.id.ivback);
        // The back arrow behaves exactly like the system back button.
        ivback.setOnClickListener(v-> onBackPressed());
        mdtvtile1=findViewById(R.id.mdtvtile1);
        mbtv1=findViewById(R.id.mbtv1);
        mbtv2=findViewById(R.id.mbtv2);
        mbtv3=findViewById(R.id.mbtv3);
        mbtv4=findViewById(R.id.mbtv4);
        mdtvtitle2=findViewById(R.id.mdtvtitle2);
        mbtv21=findViewById(R.id.mbtv21);
        mbtv22=findViewById(R.id.mbtv22);
        mbtv23=findViewById(R.id.mbtv23);
        mbtv24=findViewById(R.id.mbtv24);

        mdtitle3=findViewById(R.id.mdtitle3);
        mbtv31=findViewById(R.id.mbtv31);
        mbtv32=findViewById(R.id.mbtv32);
        mbtv33=findViewById(R.id.mbtv33);
        mbtv34=findViewById(R.id.mbtv34);
    }

    @Override
    public void onClick(View v) {
        // Only the add-review, buy, more-reviews and all-subjects views have cases; every other
        // registered view ends up at the empty default.
        switch (v.getId())
        {
            case R.id.btnaddreview:
                // Review dialog with a text box and a star bar. Because it is not cancelable, back
                // presses and touches outside it do not close it; only Cancel or Submit does.
                final Dialog dialog=new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_review_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                EditText txt_review = dialog.findViewById(R.id.txt_review);
                ScaleRatingBar simpleRatingBarreview = dialog.findViewById(R.id.simpleRatingBarreview);
                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed first, then the review is sent by AddReview, which
                        // shows its own progress dialog.
                        dialog.cancel();
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", Utility.getLoginId(MainCourses.this));
                        map.put("deviceId", android_id);
                        map.put("courseId",getIntent().getStringExtra("id"));
                        // The float rating is turned into text, so a rating of 3.5 is sent as
                        // "3.5" and 4 stars as "4.0".
                        map.put("stars",""+simpleRatingBarreview.getRating());
                        map.put("review",txt_review.getText().toString().trim());
                        AddReview(map);
                    }
                });

                dialog.show();
                break;
            case R.id.btnbuy:
                // Buying from the header button goes to PaymentSecreen with only the course id,
                // not through the package dialog below.
                Intent intent =new Intent(MainCourses.this, PaymentSecreen.class);
                intent.putExtra("courseId",getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            case R.id.tvmore:
                // Opens the full review list for this course; this screen itself shows at most two
                // reviews.
                startActivity(new Intent(this, AllReview.class).putExtra("id",getIntent().getStringExtra("id")));
                break;

            case R.id.tvview_all_subject:
                // The full subject list gets the course id, the course name kept in subjectname
                // and the current buy status.
                Intent intent1 =new Intent(this,AllSubject.class);
                intent1.putExtra("id",getIntent().getStringExtra("id"));
                intent1.putExtra("name",subjectname);
                intent1.putExtra("buy_status",buy_status);
                startActivity(intent1);
                break;
            default:break;
        }

    }

    /**
     * Lists the course highlights. It reads courseHighlightList, which CourseDetail assigns just
     * before attaching this adapter. Item ids are simply the positions.
     */
    public class Key1Adapter extends RecyclerView.Adapter<Key1Adapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(MainCourses.this).inflate(R.layout.cardtext, viewGroup, false);
            return new Key1Adapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int i) {
            viewHolder.tvtext.setText(courseHighlightList.get(i).getName());


        }

        @Override
        public int getItemCount() {
            return courseHighlightList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {


            TextView tvtext;

            public MyViewHolder(View view) {
                super(view);

                tvtext = view.findViewById(R.id.tvtext);

            }
        }
    }
    /**
     * Lists the learning points from courseLearningList in the same way Key1Adapter lists
     * highlights, using the same cardtext row layout.
     */
    public class Key2Adapter extends RecyclerView.Adapter<Key2Adapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(MainCourses.this).inflate(R.layout.cardtext, viewGroup, false);
            return new Key2Adapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int i) {
            viewHolder.tvtext.setText(courseLearningList.get(i).getName());
        }

        @Override
        public int getItemCount() {
            return courseLearningList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {


            TextView tvtext;

            public MyViewHolder(View view) {
                super(view);

                tvtext = view.findViewById(R.id.tvtext);

            }
        }
    }
    /**
     * Shows the first subjects of the course as cards with image, video count and name. Tapping a
     * card opens that subject's details.
     */
    public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(MainCourses.this).inflate(R.layout.cardsubject, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int i) {

            // Glide shows the launcher icon while loading and error_image if loading fails. Any
            // exception raised while setting up the request is only printed, so the rest of the
            // card is still bound.
            try {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(MainCourses.this).load(subjectsBeanList.get(i).getImage()).apply(requestOptions).into(viewHolder.ivsubject);

            }catch (Exception e){
                e.printStackTrace();
            }

            viewHolder.tvCtotalvideo.setText(subjectsBeanList.get(i).getTotalVideo());
            viewHolder.tvCourseTitle.setText(subjectsBeanList.get(i).getName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras are read when the card is tapped, so buy_status is its value at
                    // that moment. The subject name goes through string concatenation, which turns
                    // a null name into "null" rather than a null extra.
                    startActivity(new Intent(MainCourses.this,SubjectDetails.class).putExtra("subject_id",subjectsBeanList.get(i).getSubjectId()).putExtra("subject_name",""+subjectsBeanList.get(i).getName()).putExtra("buy_status",""+buy_status)
                            .putExtra("courseId",getIntent().getStringExtra("id")));
                }
            });

        }

        /**
         * Worked cases for the cap: 3 subjects give 3, 4 give 4 because 4 is still under 5, and 5
         * or more give 4. Only the first four list entries are ever bound.
         */
        @Override
        public int getItemCount() {
            // the main screen shows at most four subjects
            return subjectsBeanList.size()<5?subjectsBeanList.size():4;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ivsubject;
            TextView tvCtotalvideo,tvCourseTitle;

            public MyViewHolder(View view) {
                super(view);
                ivsubject = view.findViewById(R.id.ivsubject);
                tvCourseTitle = view.findViewById(R.id.tvCourseTitle);
                tvCtotalvideo = view.findViewById(R.id.tvCtotalvideo);

            }
        }
    }

    /**
     * Shows the reviews held in reviewsBeanList, which CourseDetail limits to two when the server
     * returns more.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(MainCourses.this).inflate(R.layout.cardmy_review, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int i) {
            // The star value arrives as a string and is parsed, so it must be numeric, for example
            // "4" or "4.5". The bar is then locked so that it only displays the rating.
            viewHolder.ratingreview2.setRating(Float.parseFloat(reviewsBeanList.get(i).getStar()));
            viewHolder.ratingreview2.setIsIndicator(true);
            viewHolder.ratingreview2.setFocusable(false);
            viewHolder.tvreview2.setText(reviewsBeanList.get(i).getComment());
            // Joins name and date with a padded bar, for example "Asha      |     2021-01-01".
            viewHolder.tvreviewname2.setText(reviewsBeanList.get(i).getName()+"      |     "+reviewsBeanList.get(i).getCreated_date());


        }

        @Override
        public int getItemCount() {
            return reviewsBeanList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {


            private ScaleRatingBar ratingreview2;
            private TextView tvreview2,tvreviewname2;

            public MyViewHolder(View view) {
                super(view);
                ratingreview2=view.findViewById(R.id.ratingreview2);
                tvreview2 = view.findViewById(R.id.tvreview2);
                tvreviewname2 = view.findViewById(R.id.tvreviewname2);

            }
        }
    }



    //servicecall
    public void GetPackage(Map<String, String> map)
   {
       // Fetches the purchasable packages and opens the package dialog only when the reply's
       // status code is "200". A non-cancelable progress dialog covers the screen until either
       // callback dismisses it.
       final Dialog dialog = new Dialog(this);
       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog.setContentView(R.layout.dialog_login);
       dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       dialog.setCancelable(false);
       dialog.show();
       // Both callbacks run on the main thread, so they can touch the dialog and the views
       // directly.
       Apis.getAPIService().getPackage(map).enqueue(new Callback<GetPackageModel>() {
           @Override
           public void onResponse(Call<GetPackageModel> call, Response<GetPackageModel> response) {
               dialog.dismiss();
               GetPackageModel getPackageModel=response.body();
               if (getPackageModel != null) {
                   if (getPackageModel.getStatusCode().equals("200")) {
                       // The list is replaced with the server's packages, and every flag is
                       // cleared so that no radio button starts selected when the dialog opens.
                       packageBeanList=getPackageModel.getData().getPackageX();
                       //set by default false

                     for(GetPackageModel.DataBean.PackageBean packageBean:packageBeanList)
                     {
                         packageBean.setChacked(false);
                     }
                       // The dialog is built only after packageBeanList holds the fresh list,
                       // because PackageAdapter reads that field.
                       showDialog();
                   }
                   else
                   {
                       // On a non-"200" status, the server's message is shown and no dialog opens.
                       showmessage(getPackageModel.getMessage());
                   }
               }
               else
               {
                   showmessage("Something wents Worng");
               }
           }

           @Override
           public void onFailure(Call<GetPackageModel> call, Throwable t) {
               dialog.dismiss();
               showmessage("Something wents Worng");
           }
       });
   }
    /**
     * Builds the package dialog. The user picks a package, may apply a coupon, and pays. Selection
     * and coupon results are written to package_id, netpay and coupon_id, which the pay button
     * then reads.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerPackage=dialog.findViewById(R.id.recyclerpackage);
        // PackageAdapter binds packageBeanList, which GetPackage has just filled.
        PackageAdapter packageAdapter =new PackageAdapter();
        recyclerPackage.setAdapter(packageAdapter);
        TextView tvapply=dialog.findViewById(R.id.tvapply);
        TextView tvpaybleamount=dialog.findViewById(R.id.tvpaybleamount);
        TextView tvtotaldiscount=dialog.findViewById(R.id.tvtotaldiscount);
        TextView tvtotalamount=dialog.findViewById(R.id.tvtotalamount);
        EditText etcoupon=dialog.findViewById(R.id.etcoupon);
        CheckBox cbpromocode=dialog.findViewById(R.id.cbpromocode);
        LinearLayout lastlayout=dialog.findViewById(R.id.lastlayout);
        Button btnpaynow=dialog.findViewById(R.id.btnpay_now);
        LinearLayout firstlayout=dialog.findViewById(R.id.firstlayout);
        LinearLayout innerlayout=dialog.findViewById(R.id.innerlayout);
          // The promo code section can only be opened once a package has been chosen, since the
          // coupon request needs package_id. Without a package, the message is shown and the box
          // is unchecked again.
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
              cbpromocode.setChecked(false);
          }

              }
          });

        // Sends the coupon code with the selected package id. An empty or blank code never reaches
        // the server because of the trimmed emptiness check.
        tvapply.setOnClickListener(v -> {
            String coupon=etcoupon.getText().toString().trim();

            if (TextUtils.isEmpty(coupon)) {
                Toast.makeText(this, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();

            } else {
                Map<String, String> map = new HashMap<>();
                map.put("userId", Utility.getLoginId(this));
                map.put("deviceId", android_id);
                map.put("packageId", package_id);
                map.put("coupon", coupon);
                // This progress dialog keeps the default cancelable setting, unlike the other
                // loading dialogs on this screen.
                final Dialog dialog2 = new Dialog(this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_login);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.show();
                Apis.getAPIService().Aplycoupon(map).enqueue(new Callback<CouponModel>() {
                    @Override
                    public void onResponse(Call<CouponModel> call, Response<CouponModel> response) {
                        dialog2.dismiss();
                        CouponModel couponModel = response.body();
                        if (couponModel != null) {
                            // On success, the entry layout is swapped for the summary layout, and
                            // the first returned package supplies the coupon id, amount payable,
                            // discount and full price. netpay becomes the discounted amount, so
                            // paying now uses the coupon price.
                            if (couponModel.getStatusCode().equals("200")) {
                                lastlayout.setVisibility(View.VISIBLE);
                                firstlayout.setVisibility(View.GONE);
                                couponpackageList = couponModel.getData().getPackageX();
                                coupon_id=couponpackageList.get(0).getCoupon_id();
                                netpay=String.valueOf(couponpackageList.get(0).getTotalpaid());
                                tvpaybleamount.setText(String.valueOf(couponpackageList.get(0).getTotalpaid()));
                                tvtotaldiscount.setText(String.valueOf(couponpackageList.get(0).getDiscount()));
                                tvtotalamount.setText(String.valueOf(couponpackageList.get(0).getPrice()));
                            } else {
                                // A rejected coupon leaves coupon_id and netpay unchanged and
                                // keeps the entry layout visible.
                                showmessage(couponModel.getMessage());
                            }
                        } else {
                            showmessage("Something wents Worng");
                        }
                    }

                    @Override
                    public void onFailure(Call<CouponModel> call, Throwable t) {
                        dialog2.dismiss();
                        Log.d("response", "gh" + t.getMessage());
                        showmessage("Something wents Worng");

                    }
                });

            }
        });
// Payment needs a chosen package. The web view receives the package id, the coupon id, which is
// "0" if no coupon was applied, and netpay, after which the dialog is closed.
btnpaynow.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (!package_id.isEmpty()) {

        startActivity(new Intent(MainCourses.this,PaymentWebview.class).putExtra("packageId",package_id).putExtra("couponId",coupon_id).putExtra("netAmount",netpay));
        dialog.cancel();

        } else {
         showmessage("Please Choose the Package First");
         return;
        }

    }
});
        dialog.show();

    }
    /**
     * Loads the course detail and fills the whole screen from it. A "200" status fills every
     * section. A "666" status shows an error dialog whose OK button logs out. Any other status, a
     * null body or a network failure shows a snackbar.
     */
    public void CourseDetail(Map<String, String> map) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().Course_Detail(map).enqueue(new Callback<CourseDetailModel>() {
            @Override
            public void onResponse(Call<CourseDetailModel> call, Response<CourseDetailModel> response) {
                dialog.dismiss();
                CourseDetailModel courseDetailModel = response.body();
                if (courseDetailModel != null) {
                    if (courseDetailModel.getStatusCode().equals("200")) {
                        // The course's star rating arrives as a string and must parse as a float.
                        simpleRatingBar.setRating(Float.parseFloat(courseDetailModel.getData().getCourses().get(0).getStarRating()));
                        double rrating=Double.parseDouble(courseDetailModel.getData().getTotalStars());
                        // DecimalFormat "##.#" rounds to one decimal and parsing it back as a
                        // double adds ".0" to whole numbers. For example, 4.26 becomes "4.3" and
                        // then 4.3, while 4 becomes "4" and then shows as "4.0". It formats with
                        // a point, as parseDouble reads, whatever the device's locale.
                        tvrating.setText(""+Double.parseDouble(new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US)).format(rrating)));
                        // Each list card is hidden when its list is empty, and otherwise gets a
                        // fresh adapter reading the list that was just assigned.
                        courseHighlightList = courseDetailModel.getData().getCourseHighlight();
                        if (courseHighlightList.size() > 0) {
                            Key1Adapter key1Adapter = new Key1Adapter();
                            recycler1.setAdapter(key1Adapter);


                        } else {
                            card1.setVisibility(View.GONE);
                        }
                        courseLearningList = courseDetailModel.getData().getCourseLearning();
                        if (courseLearningList.size() > 0)
                        {
                            Key2Adapter key2Adapter = new Key2Adapter();
                            recycler2.setAdapter(key2Adapter);
                        }
                        else {
                            card2.setVisibility(View.GONE);
                        }
                        // The subject section gets an adapter only if the list is non-empty. The
                        // adapter itself then shows at most four subjects.
                        subjectsBeanList = courseDetailModel.getData().getSubjects();
                        if (subjectsBeanList .size() > 0)
                        {
                            SubjectAdapter subjectAdapter = new SubjectAdapter();
                            recycler_view_Subject.setAdapter(subjectAdapter);
                        }
                        else {
                            rlsubject.setVisibility(View.GONE);
                        }
                        // Logs the review count held before this reply's reviews are added.
                        Log.d("vihsalhdlfha",""+reviewsBeanList.size());

                        // only the first two reviews are shown here, the rest via "more"
                        if (courseDetailModel.getData().getReviews().size() < 3) {
                            // With fewer than three reviews there is nothing more to show, so the
                            // link is hidden and the server list is used as it is.
                            tvmore.setVisibility(View.GONE);
                            reviewsBeanList = courseDetailModel.getData().getReviews();
                        } else {
                            // With three or more, for example five, the first two are appended to
                            // the existing list and the "more" link opens AllReview for the rest.
                            for (int i =0; i < 2; i++) {
                                tvmore.setVisibility(View.VISIBLE);
                                reviewsBeanList.add(courseDetailModel.getData().getReviews().get(i));
                            }
                        }
                        // All course fields come from the first entry of the courses list, so the
                        // reply is expected to hold at least one course.
                        tvTitle.setText(courseDetailModel.getData().getCourses().get(0).getName());
                        tvCourseTitle.setText(courseDetailModel.getData().getCourses().get(0).getName());
                        // An empty expire date hides the expiry line; otherwise the date is shown
                        // after the label.
                        if (courseDetailModel.getData().getCourses().get(0).getExpiredate().isEmpty()) {
                            tvpackageexp.setVisibility(View.GONE);
                        }
                        else {
                            tvpackageexp.setVisibility(View.VISIBLE);
                            tvpackageexp.setText("Package Expire date: " +""+ courseDetailModel.getData().getCourses().get(0).getExpiredate());

                        }
                        // The description is HTML from the server, rendered into styled text by
                        // Html.fromHtml.
                        tvcourseDis.setText(Html.fromHtml(courseDetailModel.getData().getCourses().get(0).getDescription()));
                        vreview.setText("(" + courseDetailModel.getData().getCourses().get(0).getTotalReview() + " Ratings and Reviews)");
                        tvtime.setText(courseDetailModel.getData().getCourses().get(0).getTotalHours());
                        tvCtotalvideo.setText(courseDetailModel.getData().getCourses().get(0).getTotalVideo());
                        subjectname=courseDetailModel.getData().getCourses().get(0).getName();
                        // The three membership blocks read entries 0, 1 and 2 directly, so the
                        // reply must hold at least three membership entries or get throws
                        // IndexOutOfBoundsException.
                        mdtvtile1.setText(courseDetailModel.getData().getMembership().get(0).getName());
                        mbtv1.setText(courseDetailModel.getData().getMembership().get(0).getT1());
                        mbtv2.setText(courseDetailModel.getData().getMembership().get(0).getT2());
                        mbtv3.setText(courseDetailModel.getData().getMembership().get(0).getT3());
                        mbtv4.setText(courseDetailModel.getData().getMembership().get(0).getT4());

                        mdtvtitle2.setText(courseDetailModel.getData().getMembership().get(1).getName());
                        mbtv21.setText(courseDetailModel.getData().getMembership().get(1).getT1());
                        mbtv22.setText(courseDetailModel.getData().getMembership().get(1).getT2());
                        mbtv23.setText(courseDetailModel.getData().getMembership().get(1).getT3());
                        mbtv24.setText(courseDetailModel.getData().getMembership().get(1).getT4());

                        mdtitle3.setText(courseDetailModel.getData().getMembership().get(2).getName());
                        mbtv31.setText(courseDetailModel.getData().getMembership().get(2).getT1());
                        mbtv32.setText(courseDetailModel.getData().getMembership().get(2).getT2());
                        mbtv33.setText(courseDetailModel.getData().getMembership().get(2).getT3());
                        mbtv34.setText(courseDetailModel.getData().getMembership().get(2).getT4());
                        // A buy flag of "1" records the course as bought and hides the buy button.
                        // Any other value leaves it visible and sets buy_status to "0".
                        if(courseDetailModel.getData().getCourses().get(0).getBuy().equals("1"))
                        {
                            buy_status="1";
                            btnbuy.setVisibility(View.GONE);

                        }
                        else
                        {
                            buy_status="0";
                            btnbuy.setVisibility(View.VISIBLE);
                        }
                        Log.d("akdjsfg",buy_status);
                       try {
                           RequestOptions requestOptions = new RequestOptions()
                                   .placeholder(R.mipmap.ic_launcher_round)
                                   .error(R.drawable.error_image);
                           Glide.with(MainCourses.this).load(courseDetailModel.getData().getCourses().get(0).getImage()).apply(requestOptions).into(ivCourseimage);

                       }catch (Exception e){
                           e.printStackTrace();
                       }

                        // The review list is attached only when there is at least one review to
                        // show.
                        if (reviewsBeanList.size() > 0) {
                            ReviewAdapter reviewAdapter = new ReviewAdapter();
                            recyclerreview.setAdapter(reviewAdapter);

                        }

                    } else if (courseDetailModel.getStatusCode().equals("666")) {
                        // This dialog's OK button clears the stored login and opens Register.
                        // CLEAR_TASK with NEW_TASK removes every activity in the task, so Register
                        // becomes the only screen and back cannot return here.
                        final Dialog dialog=new Dialog(MainCourses.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_error_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnok = dialog.findViewById(R.id.btnok);
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Utility.setlogout(MainCourses.this);
                                startActivity(new Intent(MainCourses.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.cancel();
                            }
                        });

                        dialog.show();
                    }
                    else
                    {
                        // Any other status code shows the server's message and leaves the screen
                        // unfilled.
                        showmessage(courseDetailModel.getMessage());
                    }
                }
                else
                {
                    showmessage("Something wents Worng");

                }
            }

            @Override
            public void onFailure(Call<CourseDetailModel> call, Throwable t) {
                // A failed call only logs the error and shows a generic snackbar; the request is
                // not retried.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }
    /**
     * Posts a review built by the add-review dialog. A progress dialog blocks the screen until the
     * reply comes back. The reviews already on screen are not reloaded after a successful submit.
     */
    public void AddReview(Map<String,String> map ) {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().ReviewSubmit(map).enqueue(new Callback<ReviewSubmitModel>() {
            @Override
            public void onResponse(Call<ReviewSubmitModel> call, Response<ReviewSubmitModel> response) {
                dialog.dismiss();
                ReviewSubmitModel reviewSubmitModel = response.body();
                if (reviewSubmitModel != null) {
                    if (reviewSubmitModel.getStatusCode().equals("200")) {
                        // The success toast uses the application context and shows the server's
                        // own message.
                        TastyToast.makeText(MainCourses.this.getApplicationContext(), "" + reviewSubmitModel.getMessage(), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else {
                        showmessage(reviewSubmitModel.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ReviewSubmitModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }
    /**
     * Shows a long snackbar on the activity's content root. The CLOSE action has an empty handler
     * because Snackbar dismisses itself when its action is tapped.
     */
    public void showmessage(String message)
    {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }
    /**
     * Lists the packages in the package dialog as radio buttons. Since each row is its own
     * RadioButton, there is no group; single choice is kept through the chacked flags in
     * packageBeanList.
     */
    public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(MainCourses.this).inflate(R.layout.cardpackage, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int i) {
            // Builds the label from price, period and period type. For example, price "499",
            // period "6" and type "Month" give "Rs.499/- for 6 Month".
            viewHolder.rbpackage.setText("Rs."+packageBeanList.get(i).getPrice()+"/- for "+packageBeanList.get(i).getPeriod() +" "+packageBeanList.get(i).getPeriod_type());
            // Each bind restores the checked state from the model, so recycled rows never carry
            // over another row's check.
            viewHolder.rbpackage.setChecked(packageBeanList.get(i).getChacked());

            viewHolder.rbpackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click stores the row's id as package_id and its price as netpay, replacing
                    // any amount set by an earlier coupon reply.
                    package_id=packageBeanList.get(i).getId();
                    netpay=packageBeanList.get(i).getPrice();
                    // Every flag is cleared and only the clicked row's is set.
                    // notifyDataSetChanged then rebinds all rows, so exactly one radio button
                    // shows as checked.
                    for(GetPackageModel.DataBean.PackageBean packageBean:packageBeanList)
                    {
                        packageBean.setChacked(false);
                    }
                    packageBeanList.get(i).setChacked(true);
                    if (viewHolder.rbpackage != null && !view.equals(viewHolder.rbpackage)) {
                        viewHolder.rbpackage.setChecked(false);
                    }
                    viewHolder.rbpackage = (RadioButton) view;
                    viewHolder.rbpackage.setChecked(true);
                    notifyDataSetChanged();

                }
            });

        }

        @Override
        public int getItemCount() {
            return packageBeanList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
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
