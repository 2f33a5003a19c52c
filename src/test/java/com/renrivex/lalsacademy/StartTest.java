package com.renrivex.lalsacademy;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Offline.Offline_videos;
import com.renrivex.lalsacademy.Register.Register;
import com.renrivex.lalsacademy.Splash.Main_Splash;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes after three seconds (signed-out and signed-in starts: SignInTest). */
public class StartTest extends AppTest {

    @Test
    public void signedInUserWithoutNetworkGetsTheOfflineVideos() throws IOException {
        signIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        opened(launch(), Offline_videos.class);
    }

    @Test
    public void unreachableHostShowsRetryDialogWhoseOkRechecksThenAsksTheServer() throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(Apis.BASE_URL_SETTING, "http://127.0.0.1:" + closedPort + "/");
        Main_Splash splash = launch();
        Dialog retry = latestDialog();
        assertTrue(retry.isShowing());

        click(retry.findViewById(R.id.btnok));
        assertNotSame("a failed re-check shows the dialog again", retry, latestDialog());

        System.setProperty(Apis.BASE_URL_SETTING, backend.baseUrl());
        click(latestDialog().findViewById(R.id.btnok));
        follow(splash, Register.class);
    }

    @Test
    public void hostThatAcceptsButNeverAnswersCountsAsUnreachable() throws Exception {
        try (ServerSocket stalled = new ServerSocket(0)) {
            System.setProperty(Apis.BASE_URL_SETTING, "http://127.0.0.1:" + stalled.getLocalPort() + "/");
            FutureTask<Boolean> check = new FutureTask<>(() -> Main_Splash.isURLReachable(RuntimeEnvironment.getApplication()));
            new Thread(check).start();
            assertFalse(check.get(30, TimeUnit.SECONDS));
        }
    }
}
