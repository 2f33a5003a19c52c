/*
 * Settings menu where each of five cards opens WebViewSection with its own tag, "1" through "5",
 * and the back icon leaves the screen. The tag is the only extra passed, so it alone tells the
 * opened screens apart.
 */
package com.renrivex.lalsacademy.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.WebViewAct.WebViewSection;

/**
 * Inside com.renrivex.lalsacademy.Profile the simple name Settings means this class. Other code in
 * the package therefore names the platform settings by their full android.provider path.
 */
public class Settings extends AppCompatActivity {

    private ImageView ivback;
    private CardView cardheader;
    private CardView cardprivacy;
    private CardView cardterms;
    private CardView cardcontact;
    private CardView carddisclaimer;
    private CardView cardpayment_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initView();
    }

    private void initView() {
        ivback = findViewById(R.id.ivback);
        cardheader = findViewById(R.id.cardheader);
        // Inside a lambda, this is the activity. The anonymous listeners below must write
        // Settings.this instead.
        ivback.setOnClickListener(view -> {
            onBackPressed();
        });
        cardprivacy = findViewById(R.id.cardprivacy);
        cardprivacy.setOnClickListener(view -> {
            // The tag is stored as a String, so the receiver has to read it with getStringExtra;
            // an int read would return its default instead.
            startActivity(new Intent(this, WebViewSection.class).putExtra("tag", "1"));
        });
        cardterms = findViewById(R.id.cardterms);
        cardterms.setOnClickListener(view -> {
            startActivity(new Intent(this, WebViewSection.class).putExtra("tag", "2"));
        });
        cardcontact = findViewById(R.id.cardcontact);
        cardcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.this, WebViewSection.class).putExtra("tag", "3"));
            }
        });
        carddisclaimer = findViewById(R.id.carddisclaimer);
        carddisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.this, WebViewSection.class).putExtra("tag", "4"));
            }
        });
        cardpayment_policy = findViewById(R.id.cardpayment_policy);
        cardpayment_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.this, WebViewSection.class).putExtra("tag", "5"));
            }
        });
    }
}
