/*
 * Shows one of five fixed site pages in a WebView with JavaScript enabled, and sets a matching
 * header title, choosing the page from the "tag" string extra; the back icon acts like the system
 * back action.
 */
package com.renrivex.lalsacademy.WebViewAct;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.renrivex.lalsacademy.R;

public class WebViewSection extends AppCompatActivity {
    private WebView webview;
    private TextView tvtitle;
    private CardView cardheader;
    private ImageView ivback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_section);
        initView();
    }

    private void initView() {
        tvtitle = findViewById(R.id.tvtitle);
        cardheader = findViewById(R.id.cardheader);
        webview = findViewById(R.id.webview);


        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);

        // Tags "1" to "4" pick privacy, terms, contact and disclaimer. Any other value, such as
        // "7", falls through to the payment policy page.
        if (getIntent().getStringExtra("tag").equals("1")) {
            tvtitle.setText("Privacy Policy");
            webview.loadUrl("https://academy-site.example/g_privacy_policy.php");
        } else if (getIntent().getStringExtra("tag").equals("2")) {
            tvtitle.setText("Terms & Conditions");
            webview.loadUrl("https://academy-site.example/g_terms_conditions.php");
        } else if (getIntent().getStringExtra("tag").equals("3")) {
            tvtitle.setText("Contact Us");
            webview.loadUrl("https://academy-site.example/contact.php");
        } else if (getIntent().getStringExtra("tag").equals("4")) {
            tvtitle.setText("Disclaimer");
            webview.loadUrl("https://academy-site.example/g_disclaimer.php");
        } else {
            tvtitle.setText("Payment Policy");
            webview.loadUrl("https://academy-site.example/g_payment_policy.php");
        }

        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(view -> onBackPressed());
    }
}
