package com.renrivex.lalsacademy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Payment.PaymentWebview;
import com.renrivex.lalsacademy.Register.Register;
import com.renrivex.lalsacademy.Splash.Main_Splash;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Purchases;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, as a device would: one stand-in
 * on 127.0.0.1 for the whole run, the API setting pointed at it, and a device id.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEVICE = "test-device-1";
    protected static Backend backend;
    private static final Random random = new Random();

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = new Backend(Paths.get("stubs/server/data.json"));
            backend.start(0);
        }
        System.setProperty(Apis.BASE_URL_SETTING, backend.baseUrl());
        setDevice(DEVICE);
    }

    /**
     * The app shows one Snackbar at a time: a new one waits until the one shown is hidden. One left
     * from an earlier test, on a screen no longer run, would hold back the next, so each test
     * starts with none.
     */
    @Before
    public void forgetSnackbars() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    protected static void setDevice(String deviceId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
    }

    /** A ten-digit number no test has used. */
    protected static String newPhone() {
        return "9" + String.format("%09d", random.nextInt(1_000_000_000));
    }

    /**
     * Signs a new user in on this device through the stand-in's auth and otpverify, and keeps the
     * login as Register and OtpScreen do. Returns the user id.
     */
    protected static String signIn() throws IOException {
        String phone = "+91" + newPhone();
        String auth = post("auth", "mobileNo", phone, "deviceId", DEVICE);
        String userId = field(auth, "user_id");
        post("otpverify", "userid", userId, "otp", field(auth, "otp"));
        Utility.setloginID(RuntimeEnvironment.getApplication(), userId);
        Utility.saveMobileNumber(RuntimeEnvironment.getApplication(), phone);
        Utility.setlogin(RuntimeEnvironment.getApplication());
        return userId;
    }

    /** Keeps a login the stand-in doesn't know, so the next request it gets answers "666". */
    protected static void signInUnknownUser() {
        Utility.setloginID(RuntimeEnvironment.getApplication(), "no-such-user");
        Utility.setlogin(RuntimeEnvironment.getApplication());
    }

    /**
     * Taps OK on the screen's "666" dialog and checks the user is signed out to Register in a new
     * task, so Back can't return to the signed-in screens.
     */
    protected static void signedOutToRegister(Activity screen) {
        await(() -> latestDialog() != null && latestDialog().findViewById(R.id.btnok) != null
                && latestDialog().isShowing());
        click(latestDialog().findViewById(R.id.btnok));
        assertFalse(Utility.isLogin(RuntimeEnvironment.getApplication()));
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, opened(screen, Register.class).getFlags() & newTask);
    }

    /** Points the API setting at a port nothing listens on, as when the network is down. */
    protected static void offline() {
        System.setProperty(Apis.BASE_URL_SETTING, "http://127.0.0.1:1/");
    }

    /** Posts a form to a stand-in endpoint and returns the JSON answer. */
    protected static String post(String endpoint, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "WebserviceV4/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static String field(String json, String name) {
        return new JsonParser().parse(json).getAsJsonObject()
                .getAsJsonObject("data").get(name).getAsString();
    }

    /**
     * Does the device WebView's part on the payment page: fetches the gateway URL the screen
     * loaded from the stand-in (the gateway's host is this machine) and hands the redirect to the
     * screen's WebViewClient. Returns the redirect.
     */
    protected static String payThroughGateway(PaymentWebview screen) throws IOException {
        WebView webView = screen.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl().replace("https://app.academy.example/", backend.baseUrl());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
        return location;
    }

    /** Marks the user's orders paid, which only a test may do. */
    protected static void markPaid(String userId) {
        Purchases.markPaid(backend, userId);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Lets the main thread run what is due, including frames, 20 ms of device time on. */
    protected static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until the condition holds, as replies from the stand-in arrive. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the activity opened next; fails if it opened none or another one. */
    protected static Intent opened(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the activity to open the screen, then starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(screen, opened(from, screen));
    }

    /** Opens a screen from the My Courses tab's menu: the item at position, checked by its title. */
    protected static <T extends Activity> T fromMenu(int position, String title, Class<T> screen) {
        DashBoard dashboard = start(DashBoard.class);
        click(dashboard.findViewById(R.id.navigation_mycourse));
        click(dashboard.findViewById(R.id.ivpopupmenu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().getItem(position);
        assertEquals(title, item.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        return follow(dashboard, screen);
    }

    /** Starts the launcher and lets its three-second routing run. */
    protected static Main_Splash launch() {
        Main_Splash splash = start(Main_Splash.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The item view at a position of a list, once the list has it. */
    protected static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the Snackbar the screen shows, or null. */
    protected static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the view shows: it and all its parents are visible. */
    protected static boolean shows(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The first TextView under root whose text contains the given text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
