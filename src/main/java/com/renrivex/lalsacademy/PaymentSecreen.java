/*
 * Package checkout screen: initView requests the course's packages through GetPackage and shows
 * them with PackageAdapter, where tapping a row sets the shared package_id, netpay and netpay2
 * fields. A coupon can then be applied with couponAply, whose server reply replaces netpay and
 * coupon_id and swaps firstlayout for lastlayout; the remove button puts the package price back
 * from netpay2. Pay now needs a chosen package and starts PaymentWebview with the package id,
 * coupon id, net amount and a tag taken from the selected payment option. Which payment options
 * are visible depends on two Utility flags read at startup.
 */
package com.renrivex.lalsacademy;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.RadioGroup;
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
import com.renrivex.lalsacademy.Model.GetPackageModel;
import com.renrivex.lalsacademy.Payment.PaymentWebview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentSecreen extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivback;
    private CardView cardheader;
    private TextView txt_dia;
    private RecyclerView recyclerpackage;
    private TextView tvtotalamount;
    private Button btremove;
    private TextView tvtotaldiscount;
    private TextView tvpaybleamount;
    private LinearLayout lastlayout;
    private CheckBox cbpromocode;
    private EditText etcoupon;
    private TextView tvapply;
    private LinearLayout innerlayout,firstlayout;
    private Button btnpay_now;
    private RadioButton paytm;
    private RadioButton razer;
    private RadioGroup rg_group;
    /**
     * Read from Settings.Secure in initView and sent as deviceId with both server requests.
     */
    String android_id = "";
    /**
     * Empty until a package row is tapped; the promo checkbox and the pay button both refuse to go
     * on while it is empty.
     */
    String package_id = "";
    /**
     * Amount handed to the payment screen: the tapped package price, or the coupon's total paid
     * once a coupon succeeds.
     */
    String netpay = "0";
    /**
     * The value 0 means no coupon is applied; it is reset on each package tap and on remove.
     */
    String coupon_id = "0";
    /**
     * Set by GetPackage before the adapter is attached; the adapter reads it for every row and
     * keeps the selection in each bean's checked flag.
     */
    List<GetPackageModel.DataBean.PackageBean> packageBeanList;
    List<CouponModel.DataBean.PackageBean> couponpackageList;
    /**
     * Holds the tapped package's undiscounted price so remove can restore netpay after a coupon
     * changed it.
     */
    String netpay2 = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_secreen);
        initView();
    }

    private void initView() {
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ivback = findViewById(R.id.ivback);
        cardheader = findViewById(R.id.cardheader);
        txt_dia = findViewById(R.id.txt_dia);
        recyclerpackage = findViewById(R.id.recyclerpackage);
        tvtotalamount = findViewById(R.id.tvtotalamount);
        btremove = findViewById(R.id.btremove);
        tvtotaldiscount = findViewById(R.id.tvtotaldiscount);
        tvpaybleamount = findViewById(R.id.tvpaybleamount);
        lastlayout = findViewById(R.id.lastlayout);
        cbpromocode = findViewById(R.id.cbpromocode);
        etcoupon = findViewById(R.id.etcoupon);
        tvapply = findViewById(R.id.tvapply);
        innerlayout = findViewById(R.id.innerlayout);
        firstlayout = findViewById(R.id.firstlayout);
        btnpay_now = findViewById(R.id.btnpay_now);
        btnpay_now.setOnClickListener(this);
        tvapply.setOnClickListener(this);
        ivback.setOnClickListener(this);
        btremove.setOnClickListener(this);


        // courseId comes from the launching intent; the package request starts at once and its
        // result arrives asynchronously.
        Map<String,String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId",android_id);
        map.put("courseId",getIntent().getStringExtra("courseId"));
        GetPackage(map);
        package_id = "";
        cbpromocode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a package chosen the box shows or hides the coupon entry row; without one
                // it shows a message and unticks itself.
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
        paytm = findViewById(R.id.paytm);
        paytm.setOnClickListener(this);
        razer = findViewById(R.id.razer);
        razer.setOnClickListener(this);
        rg_group = findViewById(R.id.rg_group);
        rg_group.setOnClickListener(this);


        // Show only the enabled payment options and preselect the remaining one
        if (Utility.getPaytm(this).equals("1")) {
            paytm.setVisibility(View.VISIBLE);
        } else {

            paytm.setVisibility(View.GONE);

            if (Utility.getRozer(this).equals("1")) {
                razer.setVisibility(View.VISIBLE);
                razer.setChecked(true);
                paytm.setChecked(false);
            }
        }

        // Example: paytm flag 0 and rozer flag 1 hides paytm and checks razer in the first block,
        // and this block then only keeps razer visible; with both flags 1 both options stay
        // visible and neither block changes which one is checked.
        if (Utility.getRozer(this).equals("1")) {
            razer.setVisibility(View.VISIBLE);
        } else {

            razer.setVisibility(View.GONE);

            if (Utility.getPaytm(this).equals("1")) {
                paytm.setVisibility(View.VISIBLE);
                paytm.setChecked(true);
                razer.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btremove:

                // Undo a coupon: restore the package price, clear the coupon id and text, and show
                // the entry layout again.
                netpay = netpay2;
                coupon_id="0";
                etcoupon.setText("");
                lastlayout.setVisibility(View.GONE);
                firstlayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tvapply:
                couponAply();
                break;
            case R.id.ivback:
                onBackPressed();
                break;
            case R.id.btnpay_now:
                if (!package_id.isEmpty()) {
                    // The choice is read from the checked button's label: exactly Pay via paytm
                    // sends tag 1, any other label sends tag 2.
                    RadioButton radioButton = findViewById(rg_group.getCheckedRadioButtonId());
                    CharSequence selectedMethod = radioButton.getText();
                    if (selectedMethod.equals("Pay via paytm")) {
                        startActivity(new Intent(this, PaymentWebview.class).putExtra("packageId", package_id).putExtra("couponId", coupon_id).putExtra("netAmount", netpay).putExtra("tag", "1"));
                    } else {
                        startActivity(new Intent(this, PaymentWebview.class).putExtra("packageId", package_id).putExtra("couponId", coupon_id).putExtra("netAmount", netpay).putExtra("tag", "2"));
                    }
                } else {
                    showmessage("Please Choose the Package First");
                }
                break;
        }
    }

    public void couponAply(){
        // The code is checked against the current package_id; the checkbox only reveals this field
        // once a package is picked.
        String strcoupon = etcoupon.getText().toString().trim();
        if (TextUtils.isEmpty(strcoupon)) {
            Toast.makeText(PaymentSecreen.this, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("userId", Utility.getLoginId(this));
        map.put("deviceId",android_id);
        map.put("packageId",package_id);
        map.put("coupon",strcoupon);

        // Loading dialog covering the request, dismissed in both callbacks; unlike the package
        // dialog it is left cancelable.
        Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_login);
        dialog1.getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog1.show();

        Apis.getAPIService().Aplycoupon(map).enqueue(new Callback<CouponModel>() {
            @Override
            public void onResponse(Call<CouponModel> call, Response<CouponModel> response) {
                dialog1.dismiss();
                CouponModel model = response.body();

                if(model!=null){
                    // Status codes arrive as strings; only 200 counts as success, and any other
                    // code shows the server's message.
                    if(model.getStatusCode().equals("200")){
                        lastlayout.setVisibility(View.VISIBLE);
                        firstlayout.setVisibility(View.GONE);
                        // Only the first entry of the returned list is used: its coupon id, total
                        // paid, discount and price fill the summary and netpay. E.g. price 500,
                        // discount 100 and total paid 400 set netpay to 400 while netpay2 stays
                        // 500 for remove.
                        couponpackageList = model.getData().getPackageX();
                        coupon_id = couponpackageList.get(0).getCoupon_id();
                        netpay = String.valueOf(couponpackageList.get(0).getTotalpaid());
                        tvpaybleamount.setText(String.valueOf(couponpackageList.get(0).getTotalpaid()));
                        tvtotaldiscount.setText(String.valueOf(couponpackageList.get(0).getDiscount()));
                        tvtotalamount.setText(String.valueOf(couponpackageList.get(0).getPrice()));

                    }else{
                        showmessage(model.getMessage());
                    }
                }else{
                    showmessage("Something wents Worng");
                }
            }
            @Override
            public void onFailure(Call<CouponModel> call, Throwable t) {
                // A network failure only closes the dialog and logs the error; the screen keeps
                // its earlier state.
                dialog1.dismiss();
                Log.d("response","gh"+t.getMessage());
            }
        });
    }

    private void submit() {
        // validate
        String couponCode = etcoupon.getText().toString().trim();
        if (TextUtils.isEmpty(couponCode)) {
            Toast.makeText(PaymentSecreen.this, "Enter Promo Code", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Long snackbar on the activity's content root; a Snackbar hides itself after its action is
     * tapped, so CLOSE dismisses it even though the listener body is empty.
     */
    public void showmessage(String message){
        Snackbar mSnackBar = Snackbar.make(findViewById(android.R.id.content), message,Snackbar.LENGTH_LONG);
        mSnackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mSnackBar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        mSnackBar.show();
    }

    public void GetPackage(Map<String, String> map){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so the screen stays blocked until the package request returns or fails.
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().getPackage(map).enqueue(new Callback<GetPackageModel>() {
            @Override
            public void onResponse(Call<GetPackageModel> call, Response<GetPackageModel> response) {
                dialog.dismiss();
                GetPackageModel model = response.body();

                if(model!=null){
                    if(model.getStatusCode().equals("200")){
                        packageBeanList = model.getData().getPackageX();
                        // Every bean starts unchecked so no row is preselected; a new adapter is
                        // created for each response and reads packageBeanList directly.
                        for(GetPackageModel.DataBean.PackageBean bean : packageBeanList){
                            bean.setChacked(false);
                        }
                        PackageAdapter adapter = new PackageAdapter();
                        recyclerpackage.setAdapter(adapter);

                    }else{
                        showmessage(model.getMessage());
                    }
                }else{
                    showmessage("Something wents Worng");
                }
            }
            @Override
            public void onFailure(Call<GetPackageModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response","gh"+t.getMessage());
            }
        });
    }

    public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(PaymentSecreen.this).inflate(R.layout.cardpackage, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // Row label joins price, period and period type, e.g. Rs.500/- for 6 month.
            holder.rbpackage.setText("Rs."+packageBeanList.get(position).getPrice()+"/- for "+packageBeanList.get(position).getPeriod()+" "+packageBeanList.get(position).getPeriod_type());
            // Checked state comes from the bean, not the view, so recycled rows show the right
            // selection.
            holder.rbpackage.setChecked(packageBeanList.get(position).getChacked());

            holder.rbpackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both amounts take the price so a later coupon removal can restore it;
                    // resetting coupon_id drops any coupon applied to an earlier package.
                    netpay = packageBeanList.get(position).getPrice();
                    netpay2 = packageBeanList.get(position).getPrice();
                    package_id = packageBeanList.get(position).getId();
                    coupon_id = "0";
                    // Clearing every flag and setting only this row keeps one selection;
                    // notifyDataSetChanged then rebinds all rows so radio buttons in other rows
                    // uncheck.
                    for(GetPackageModel.DataBean.PackageBean bean : packageBeanList){
                        bean.setChacked(false);
                    }
                    packageBeanList.get(position).setChacked(true);

                    if(holder.rbpackage!=null && !view.equals(holder.rbpackage)){
                        holder.rbpackage.setChecked(false);
                    }

                    holder.rbpackage=(RadioButton) view;
                    holder.rbpackage.setChecked(true);
                    notifyDataSetChanged();
                    // Hide the coupon entry and discount summary and untick the promo box, since a
                    // new package discards any earlier coupon.
                    innerlayout.setVisibility(View.GONE);
                    lastlayout.setVisibility(View.GONE);
                    firstlayout.setVisibility(View.VISIBLE);
                    cbpromocode.setChecked(false);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list loaded by GetPackage; the adapter is only attached after that list
            // has been set.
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
