/*
 * Opens a package purchase's payment page in a JavaScript-enabled WebView and reacts when the
 * gateway redirects to a status address. initView reads the login id, the device's ANDROID_ID and
 * the package, coupon and net amount extras, joins them as path segments of an order URL, and
 * loads it. A second WebViewClient then replaces the plain one. On each intercepted navigation it
 * opens the PaymenttSuccess screen with tag "1" for the success status address or "2" for the
 * failure one.
 */
package com.renrivex.lalsacademy.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.R;

public class PaymentWebview extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_webview);
        initView();
    }

    private void initView() {
        String loginid= Utility.getLoginId(this);
        String packageid=getIntent().getStringExtra("packageId");
        String coupenId=getIntent().getStringExtra("couponId");
        String netAmmount=getIntent().getStringExtra("netAmount");

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A plain client keeps navigation inside the WebView; the client set below replaces it to
        // watch for status redirects.
        webView.setWebViewClient(new WebViewClient());

        // The intent must carry a "tag" extra: "1" selects the V3 placeOrder endpoint and any
        // other value selects placeordernew. Both take the same five path segments, and a missing
        // extra becomes the text "null" in the path.
        String tag=getIntent().getStringExtra("tag");
        if(tag.equals("1")){
            webView.loadUrl( "https://app.academy.example/WebserviceV3/placeOrder/" + loginid + "/" + deviceId + "/"+ packageid +"/"+ coupenId + "/" + netAmmount);
            Log.d("PaymentLog","https://app.academy.example/WebserviceV3/placeOrder/" + loginid + "/" + deviceId + "/"+ packageid +"/"+ coupenId + "/" + netAmmount);
        }else {
            webView.loadUrl( "https://app.academy.example/WebserviceYash/placeordernew/" + loginid + "/" + deviceId + "/"+ packageid +"/"+ coupenId + "/" + netAmmount);
        }
        // Watches for the payment gateway's status redirect and opens the result screen
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("PaymentLog", url);
                // Only exact matches on the two status addresses open the result screen; any other
                // URL just loads.
                if (url.equals("https://app.academy.example/WebserviceV3/paymentstatus/1")) {
                    startActivity(new Intent(PaymentWebview.this, PaymenttSuccess.class).putExtra("tag", "1"));
                } else if (url.equals("https://app.academy.example/WebserviceV3/paymentstatus/0")) {
                    startActivity(new Intent(PaymentWebview.this, PaymenttSuccess.class).putExtra("tag", "2"));

                }
                // Returning false lets the WebView keep loading every URL itself, including the
                // status pages, while the result screen opens on top.
                return false;
            }
        });
    }
}
