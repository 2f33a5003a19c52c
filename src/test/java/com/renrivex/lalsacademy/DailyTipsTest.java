/*
 * Opens the Daily Tips tab on the dashboard and checks the three tip titles row by row. It then
 * taps the second tip and checks the detail screen's blog id, title and text. The launching intent
 * is peeked before follow(), so its extras can be read.
 */
package com.renrivex.lalsacademy;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivex.lalsacademy.DailyTips.DailyTipsDetail;
import com.renrivex.lalsacademy.DashBoard.DashBoard;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Daily Tips tab lists the tips and a tap opens the tip's text. */
public class DailyTipsTest extends AppTest {

    @Test
    public void tipsAreListedAndATipOpensWithItsText() throws Exception {
        signIn();
        DashBoard dashboard = start(DashBoard.class);
        click(dashboard.findViewById(R.id.navigation_dailytips));
        RecyclerView list = dashboard.findViewById(R.id.recycler_view_tips);
        String[] names = {"How to plan your first month", "Five habits of toppers", "Answer writing in 7 minutes"};
        for (int i = 0; i < names.length; i++) {
            // Each row is scrolled into view first, because a RecyclerView lays out only the rows
            // on screen.
            list.scrollToPosition(i);
            assertEquals(names[i], text(row(list, i), R.id.tvblogname));
        }
        assertEquals(names.length, list.getAdapter().getItemCount());

        list.scrollToPosition(1);
        click(row(list, 1));
        Intent intent = shadowOf(dashboard).peekNextStartedActivity();
        DailyTipsDetail detail = follow(dashboard, DailyTipsDetail.class);
        // The second row carries blog id 2.
        assertEquals("2", intent.getStringExtra("blog_id"));
        assertEquals(names[1], text(detail, R.id.tvname));
        TextView text = detail.findViewById(R.id.tvusername);
        // The body text fills in later than the screen opens, so the test waits for it and trims
        // whitespace before comparing.
        await(() -> text.getText().length() > 0);
        assertEquals("Consistent revision, timed practice, short notes, enough sleep and regular mock tests.",
                text.getText().toString().trim());
    }
}
