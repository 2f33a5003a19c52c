/*
 * Takes the download service's results and applies them to one topic's row. Each instance is bound
 * to a single topic, its progress bar and download icon, and to the activity used for storage and
 * resources. The result code picks the branch: progress moves the bar, completion records the file
 * and raises the counter, and any other code hides the bar and shows a toast.
 */
package com.renrivex.lalsacademy.videoDownload;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.R;

/**
 * Updates a topic's row from DownloadService: the bar follows the progress; on completion the
 * file's path and the topic's name are stored for Offline_videos, the download count goes up and
 * the row shows ic_correct.
 */
public class DownloadReceiver extends ResultReceiver {
    private final CircularProgressBar progressBar;
    private final FragmentActivity activity;
    private final String topicId;
    private final ImageView ivdownload;
    private final String name;

    public DownloadReceiver(Handler handler, CircularProgressBar progressBar, FragmentActivity activity,
                            String topicId, ImageView ivdownload, String name) {
        // Results are posted to this handler. It should run on the main thread, because
        // onReceiveResult changes views.
        super(handler);
        this.progressBar = progressBar;
        this.activity = activity;
        this.topicId = topicId;
        this.ivdownload = ivdownload;
        this.name = name;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == DownloadService.UPDATE_PROGRESS) {
            // A whole percent from 0 to 100, as DownloadService computes it.
            progressBar.setProgress(resultData.getInt("progress"));
        } else if (resultCode == DownloadService.DOWNLOAD_DONE) {
            Utility.setVideo(activity, topicId, resultData.getString("path"), name);
            // The counter is stored as text and raised by one; for example "4" is saved as 5.
            Utility.setcounter(activity, Integer.parseInt(Utility.getCounter(activity)) + 1);
            ivdownload.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_correct));
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
