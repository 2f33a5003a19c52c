/*
 * Robolectric tests of the My Activity tab and its order detail screen, built on AppTest helpers
 * such as signIn, start, click, row, text, follow and await. The first test gets a coupon id from
 * the coupon endpoint and pays a package through PaymentWebview. It then reads that order back
 * from the dashboard list and from MyActivityDetails. The second test passes an unrecognised
 * user's order detail screen to signedOutToRegister.
 */
package com.renrivex.lalsacademy;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.MyActivityDetails.MyActivityDetails;
import com.renrivex.lalsacademy.Payment.PaymentWebview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** An order placed through the gateway is listed on My Activity and opens its detail. */
public class MyActivityTest extends AppTest {

    @Test
    public void orderIsListedAndOpensWithItsAmountsAndCoupon() throws Exception {
        String userId = signIn();
        // Package 11 (999, 6 Month) of "Civil Services Foundation" with SAVE100, as PaymentSecreen
        // sends it after the coupon endpoint answered.
        String coupon = post("coupon", "userId", userId, "deviceId", DEVICE, "packageId", "11", "coupon", "SAVE100");
        // The id passed to the payment screen is read from data.package[0].coupon_id of the coupon
        // response, so the payment carries the id the server issued for SAVE100.
        String couponId = new JsonParser().parse(coupon).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("package").get(0).getAsJsonObject().get("coupon_id").getAsString();
        // netAmount 899 is the 999 package price less the 100 discount that the detail screen
        // later shows.
        PaymentWebview payment = start(PaymentWebview.class, new Intent(RuntimeEnvironment.getApplication(), PaymentWebview.class)
                .putExtra("packageId", "11").putExtra("couponId", couponId).putExtra("netAmount", "899").putExtra("tag", "1"));
        payThroughGateway(payment);

        DashBoard dashboard = start(DashBoard.class);
        click(dashboard.findViewById(R.id.navigation_myactivity));
        RecyclerView list = dashboard.findViewById(R.id.recycler_view_activity);
        View order = row(list, 0);
        // Exactly one row is expected, so the payment above must be the only order recorded for
        // this user.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Civil Services Foundation", text(order, R.id.tvcourseName));
        assertEquals("Rs. 899", text(order, R.id.tvnetpay));

        click(order);
        MyActivityDetails detail = follow(dashboard, MyActivityDetails.class);
        // The detail screen fills its fields only after its own request returns, so the test waits
        // for a non-empty total before reading any field.
        await(() -> text(detail.getWindow().getDecorView(), R.id.tvtotal).length() > 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Civil Services Foundation", text(screen, R.id.tvcoursename));
        assertEquals("6 Month", text(screen, R.id.tvpackage));
        assertEquals("999", text(screen, R.id.tvAmount));
        // Amount 999, discount 100 and total 899 check the coupon arithmetic: 999 - 100 = 899.
        assertEquals("100", text(screen, R.id.tvDosccount));
        assertEquals("899", text(screen, R.id.tvtotal));
        assertEquals("SAVE100", text(screen, R.id.tvcoupon));
    }

    @Test
    public void orderDetailForAUserTheServerNoLongerSignsInSignsOut() {
        signInUnknownUser();
        // The screen is opened directly with order id 1 rather than through the list, since it is
        // checked for signing out and not for its content.
        signedOutToRegister(start(MyActivityDetails.class, new Intent(RuntimeEnvironment.getApplication(),
                MyActivityDetails.class).putExtra("order_id", "1")));
    }
}
