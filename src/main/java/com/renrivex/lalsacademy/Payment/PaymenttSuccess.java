/*
 * Shows the outcome of a payment and sends the user back to the dashboard. onCreate picks the
 * image and message from the "tag" extra. It then wires the home button to restart the dashboard
 * in a fresh task and close this screen.
 */
package com.renrivex.lalsacademy.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.R;

/**
 * The payment's outcome: tag "1" means it succeeded, "2" that it failed. The button leads back to
 * the dashboard.
 */
public class PaymenttSuccess extends AppCompatActivity {
    private ImageView ivstatus;
    private TextView tvstatus;
    private Button btnhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentt_success);
        ivstatus = findViewById(R.id.ivstatus);
        tvstatus = findViewById(R.id.tvstatus);
        // The constant comes first, so a missing extra (null) falls into the failure branch
        // instead of throwing. Any tag other than "1", not only "2", shows the failure view.
        if ("1".equals(getIntent().getStringExtra("tag"))) {
            ivstatus.setImageResource(R.drawable.happy);
            tvstatus.setText("Payment successful. Your course is now available in My Courses.");
        } else {
            ivstatus.setImageResource(R.drawable.fail);
            tvstatus.setText("Payment failed. Please try again.");
        }
        btnhome = findViewById(R.id.btnhome);
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the dashboard
                // cannot return to this screen or to the payment pages before it.
                startActivity(new Intent(PaymenttSuccess.this, DashBoard.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        });
    }
}
