/*
 * Shows a topic's PDF page in a WebView titled with the "topicname" extra, and reports the view to
 * the server. onCreate first builds the views, which starts the WebView load, and then sends
 * userId, deviceId, topicId and type "pdf" through Topicview. The WebView client owns the dialog
 * field: each page start opens a cancellable progress dialog, and each page finish closes it.
 * Topicview uses a separate non-cancellable dialog. Script injected on both start and finish
 * removes the first element with role toolbar from the loaded page.
 */
package com.renrivex.lalsacademy.PdfViewr;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.SeeTopicModel;
import com.renrivex.lalsacademy.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdfViewer extends AppCompatActivity {

    private WebView wv_webview;
    private TextView tvname;
    /**
     * Shared between onPageStarted and onPageFinished. It stays null until the first page starts,
     * which is why both check for null.
     */
    Dialog dialog;
    private ImageView ivback;
    private CardView cardheader;
    String url = "http://www.africau.edu/images/default/sample.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        initView();

        // The platform's per-device id, sent as deviceId next to the stored login id.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> formdata = new HashMap<>();
        formdata.put("userId", Utility.getLoginId(PdfViewer.this));
        formdata.put("deviceId", androidId);
        // topicId comes from the launching intent, and initView uses the same extra to build the
        // WebView address.
        formdata.put("topicId", getIntent().getStringExtra("topicId"));
        formdata.put("type", "pdf");
        Topicview(formdata);
    }


    public void Topicview(Map<String, String> params) {
        // This local shadows the dialog field, so closing it never touches the WebView's loading
        // dialog, and both dialogs can be on screen at once.
        final Dialog dialog = new Dialog(this);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        // Retrofit delivers enqueue callbacks on the main thread, so the dialog can be dismissed
        // directly inside them.
        Apis.getAPIService().Topicview(params).enqueue(new Callback<SeeTopicModel>() {
            @Override
            public void onResponse(Call<SeeTopicModel> call, Response<SeeTopicModel> response) {
                // Dismissed before the body is read, so the dialog closes even when the body is
                // null.
                dialog.dismiss();
                SeeTopicModel model = response.body();
                if (model != null) {
                    if (model.getStatusCode().equals("200")) {
                    }
                }
            }

            @Override
            public void onFailure(Call<SeeTopicModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    private void initView() {
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cardheader = findViewById(R.id.cardheader);

        tvname = findViewById(R.id.tvname);
        tvname.setText(getIntent().getStringExtra("topicname"));
        wv_webview = findViewById(R.id.webview);
        // JavaScript must be enabled for both the viewer page and the injected toolbar script to
        // run.
        wv_webview.getSettings().setJavaScriptEnabled(true);

        wv_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // hide the viewer's toolbar
                wv_webview.loadUrl("javascript:(function() { " + "document.querySelector('[role=\"toolbar\"]').remove();})()");


                // Kept in the field so onPageFinished can close it. Each page start closes the
                // earlier dialog and replaces the reference, and this dialog can be cancelled with
                // back.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new Dialog(PdfViewer.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_login);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // By finish the document has loaded, so this pass can find a toolbar that was
                // absent at start. When the page has none, querySelector yields null and the
                // script fails inside the page only, not in the app.
                wv_webview.loadUrl("javascript:(function() { " + "document.querySelector('[role=\"toolbar\"]').remove();})()");
            }


        });

        String pdfurl = getIntent().getStringExtra("pdfurl");
        // The address ends with the topicId extra. If the extra is missing, string concatenation
        // appends the text "null".
        wv_webview.loadUrl("https://app.edu-portal.example/WebserviceV2/pdfview/" + getIntent().getStringExtra("topicId"));
        // Logs the same address that was just loaded.
        Log.d("iiiiresult", "https://app.edu-portal.example/WebserviceV2/pdfview/" + getIntent().getStringExtra("topicId"));

    }
}
