/*
 * Contact form screen: onCreate inflates the layout, and initView binds the name, number, email
 * and message fields and routes taps on cancel, submit and back to this activity's onClick, which
 * picks the action by view id. Submit runs the field checks in submit, which stop at the first
 * empty field with a short toast.
 */
package com.renrivex.lalsacademy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class ContactUs extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivback;
    private CardView cardheader;
    private EditText etname,etnumber,etemail,etmessage;
    private Button btnCancel,btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void initView() {
        ivback = findViewById(R.id.ivback);
        cardheader = findViewById(R.id.cardheader);
        etname = findViewById(R.id.etname);
        etnumber = findViewById(R.id.etnumber);
        etemail = findViewById(R.id.etemail);
        etmessage = findViewById(R.id.etmessage);
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivback.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the screen with finish, while the back icon goes through onBackPressed so
        // the normal back handling applies.
        switch (view.getId()){
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:
                submit();
                break;
            case R.id.ivback:
                onBackPressed();
                break;
        }
    }

    /**
     * Each value is trimmed first, so input of only spaces counts as empty; e.g. a blank name with
     * a filled number shows only Enter Your Name and returns before the number is checked.
     */
    private void submit() {
        if (TextUtils.isEmpty(etname.getText().toString().trim())) {
            Toast.makeText(ContactUs.this, "Enter Your Name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etnumber.getText().toString().trim())) {
            Toast.makeText(ContactUs.this, "Enter Your Number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etemail.getText().toString().trim())) {
            Toast.makeText(ContactUs.this, "Enter Your Email", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etmessage.getText().toString().trim())) {
            Toast.makeText(ContactUs.this, "Enter Your Message", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
