/*
 * Drives one purchase from the course screen through package choice, coupon checks, the gateway
 * screen and the result screen, then checks the order the server recorded. The single test reuses
 * one PaymentSecreen for both payment attempts, so its steps must run in order. A package is
 * chosen before paying, the coupon is applied before the totals show, and the coupon is removed
 * before the second attempt. The extras handed to PaymentWebview carry the package, coupon, net
 * amount and a tag, and the tag changes once the razer option is clicked.
 */
package com.renrivex.lalsacademy;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrivex.lalsacademy.Courses.MainCourses;
import com.renrivex.lalsacademy.Payment.PaymentWebview;
import com.renrivex.lalsacademy.Payment.PaymenttSuccess;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a package, a coupon, and paying through the gateway stand-in. */
public class BuyTest extends AppTest {

    /**
     * Blocks until the screen's snackbar text equals the given message. Calling equals on the
     * expected text keeps a null snackbar from throwing before one is shown.
     */
    private static void awaitSnackbar(PaymentSecreen screen, String text) {
        await(() -> text.equals(snackbar(screen)));
    }

    /**
     * The code is typed into the coupon field before apply is tapped, so the apply action sees the
     * new code.
     */
    private static void apply(PaymentSecreen screen, String code) {
        ((EditText) screen.findViewById(R.id.etcoupon)).setText(code);
        click(screen.findViewById(R.id.tvapply));
    }

    @Test
    public void packageCouponAndPaymentReachTheGatewayWhichAnswersUnpaid() throws Exception {
        String userId = signIn();
        MainCourses course = start(MainCourses.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCourses.class).putExtra("id", "1"));
        // The title only has text once the course details have loaded, so the buy button is tapped
        // after that.
        await(() -> ((TextView) course.findViewById(R.id.tvTitle)).length() > 0);
        click(course.findViewById(R.id.btnbuy));
        PaymentSecreen pay = follow(course, PaymentSecreen.class);

        RecyclerView packages = pay.findViewById(R.id.recyclerpackage);
        View sixMonths = row(packages, 0);
        // Each package row is itself the TextView, so its text is read directly; the first row is
        // the one tapped later.
        assertEquals("Rs.999/- for 6 Month", ((TextView) sixMonths).getText().toString());
        assertEquals("Rs.1799/- for 12 Month", ((TextView) row(packages, 1)).getText().toString());

        // Paying before any package is chosen must stop at a snackbar and start no activity.
        click(pay.findViewById(R.id.btnpay_now));
        awaitSnackbar(pay, "Please Choose the Package First");
        assertNull(shadowOf(pay).peekNextStartedActivity());

        click(sixMonths);
        CheckBox promo = pay.findViewById(R.id.cbpromocode);
        // Ticking the promo box must reveal the inner layout that holds the coupon field.
        click(promo);
        assertTrue(shows(pay.findViewById(R.id.innerlayout)));
        apply(pay, "WRONG1");
        awaitSnackbar(pay, "Invalid coupon code");
        // A rejected code must leave the totals layout hidden.
        assertFalse(shows(pay.findViewById(R.id.lastlayout)));

        apply(pay, "SAVE100");
        await(() -> shows(pay.findViewById(R.id.lastlayout)));
        // The totals trace the discount: 999 for the six-month package, less 100 from SAVE100,
        // leaves 899 payable.
        assertEquals("999", text(pay, R.id.tvtotalamount));
        assertEquals("100", text(pay, R.id.tvtotaldiscount));
        assertEquals("899", text(pay, R.id.tvpaybleamount));

        click(pay.findViewById(R.id.btnpay_now));
        PaymentWebview webview = follow(pay, PaymentWebview.class);
        Intent sent = webview.getIntent();
        // Package 11 is the six-month row, and tag 1 is sent while the razer option has not been
        // clicked.
        assertEquals("11", sent.getStringExtra("packageId"));
        assertEquals("SAVE100", sent.getStringExtra("couponId"));
        assertEquals("899", sent.getStringExtra("netAmount"));
        assertEquals("1", sent.getStringExtra("tag"));

        payThroughGateway(webview);
        // The gateway's unpaid answer reaches the result screen as tag 2 with the failure text,
        // while the server's first activity record still holds the 899 net pay.
        PaymenttSuccess result = follow(webview, PaymenttSuccess.class);
        assertEquals("2", result.getIntent().getStringExtra("tag"));
        assertEquals("Payment failed. Please try again.",
                text(result, R.id.tvstatus));
        JsonObject order = new JsonParser().parse(post("activityList", "userId", userId, "deviceId", DEVICE))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("activity").get(0).getAsJsonObject();
        assertEquals("899", order.get("netpay").getAsString());

        // The same payment screen makes a second attempt. Removing the coupon hides the totals,
        // and choosing razer before paying sends coupon 0, the full 999 and tag 2.
        click(pay.findViewById(R.id.btremove));
        assertFalse(shows(pay.findViewById(R.id.lastlayout)));
        click(pay.findViewById(R.id.razer));
        click(pay.findViewById(R.id.btnpay_now));
        sent = opened(pay, PaymentWebview.class);
        assertEquals("0", sent.getStringExtra("couponId"));
        assertEquals("999", sent.getStringExtra("netAmount"));
        assertEquals("2", sent.getStringExtra("tag"));
    }
}
