package com.renrivex.lalsacademy;

import android.content.Intent;
import android.webkit.WebView;

import com.renrivex.lalsacademy.Profile.Settings;
import com.renrivex.lalsacademy.WebViewAct.WebViewSection;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the My Courses tab's "More", opens each card's policy page. */
public class SettingsTest extends AppTest {

    @Test
    public void eachCardOpensItsPage() throws Exception {
        int[] cards = {R.id.cardprivacy, R.id.cardterms, R.id.cardcontact, R.id.carddisclaimer, R.id.cardpayment_policy};
        String[] titles = {"Privacy Policy", "Terms & Conditions", "Contact Us", "Disclaimer", "Payment Policy"};
        String[] pages = {"g_privacy_policy.php", "g_terms_conditions.php", "contact.php", "g_disclaimer.php", "g_payment_policy.php"};
        signIn();
        Settings settings = fromMenu(2, "More", Settings.class);
        for (int i = 0; i < cards.length; i++) {
            click(settings.findViewById(cards[i]));
            Intent intent = shadowOf(settings).peekNextStartedActivity();
            WebViewSection page = follow(settings, WebViewSection.class);
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("tag"));
            assertEquals(titles[i], text(page, R.id.tvtitle));
            assertEquals("https://academy-site.example/" + pages[i],
                    shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
