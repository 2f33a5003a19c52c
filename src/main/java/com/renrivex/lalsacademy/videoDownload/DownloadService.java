/*
 * Fetches one video over HTTP on the IntentService worker thread, one intent at a time. The video
 * goes to a file named from the "id" extra in the app's private files directory. The
 * ResultReceiver gets progress each time the whole percent changes, then the file's absolute path
 * on success. Any I/O error, a status other than 200 included, deletes the partial file and sends
 * DOWNLOAD_FAILED with an empty bundle. DownloadReceiver reads these codes and bundle keys.
 */
package com.renrivex.lalsacademy.videoDownload;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a topic's video ("url") into the app's files directory as "<id>.mp4", reporting
 * progress, completion (with the file's path) or failure to the "receiver".
 */
public class DownloadService extends IntentService {
    /**
     * These codes are shared with DownloadReceiver, which picks its branch by them.
     */
    public static final int UPDATE_PROGRESS = 1;
    public static final int DOWNLOAD_DONE = 2;
    public static final int DOWNLOAD_FAILED = 3;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        File file = new File(getFilesDir(), intent.getStringExtra("id") + ".mp4");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
            // Any status but 200, such as 404 or 206, is raised as an I/O error and handled as a
            // failed download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length, and progress then stays 0 until the
            // download completes.
            long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            // Both streams close before completion is reported, so the file is fully written when
            // its path is sent.
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, count);
                    done += count;
                    // Long arithmetic keeps large files from overflowing; for example 50 MB done
                    // of 200 MB gives 25.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Progress only rises, so at most 101 updates (0 to 100) are sent however
                    // small the reads are.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        Bundle progressData = new Bundle();
                        progressData.putInt("progress", progress);
                        receiver.send(UPDATE_PROGRESS, progressData);
                    }
                }
            }
            Bundle resultData = new Bundle();
            resultData.putString("path", file.getAbsolutePath());
            receiver.send(DOWNLOAD_DONE, resultData);
        } catch (IOException e) {
            Log.d("download", "" + e.getMessage());
            // Removes the partial or empty file, so no incomplete video stays under this id's
            // name.
            file.delete();
            receiver.send(DOWNLOAD_FAILED, new Bundle());
        }
    }
}
