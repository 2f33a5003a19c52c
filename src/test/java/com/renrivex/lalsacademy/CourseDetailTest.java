/*
 * Checks the course detail screen against the server's data for courses 1 and 2: its header,
 * rating, subject and review lists, and the screens its rows and links open. The course() helper
 * only returns a screen once its title has text. Other tests add a review through the dialog and
 * reopen the course, and check the rating text under a comma-decimal locale. Another points the
 * API at a socket that never replies, to see the loading dialog go when the screen is destroyed. A
 * last one signs in a user the server does not know and expects sign-out to register on three
 * screens.
 */
package com.renrivex.lalsacademy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivex.lalsacademy.AllReview.AllReview;
import com.renrivex.lalsacademy.AllSubject.AllSubject;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Courses.MainCourses;
import com.renrivex.lalsacademy.SubjectDetails.SubjectDetails;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The course detail, its reviews and its subjects. */
public class CourseDetailTest extends AppTest {

    /**
     * Starts the detail screen for the given id and waits until the title is filled, which here
     * marks the data as loaded.
     */
    private static MainCourses course(String id) {
        MainCourses screen = start(MainCourses.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCourses.class).putExtra("id", id));
        await(() -> !text(screen, R.id.tvTitle).isEmpty());
        return screen;
    }

    @Test
    public void detailFillsAndLeadsToAllReviewsAllSubjectsAndASubject() throws Exception {
        signIn();
        MainCourses detail = course("1");
        assertEquals("Civil Services Foundation", text(detail, R.id.tvCourseTitle));
        assertEquals("4.3", text(detail, R.id.tvrating));
        // The bar's float rating is compared within 0.01, so 4.3 need not match exactly.
        assertEquals(4.3f, ((ScaleRatingBar) detail.findViewById(R.id.simpleRatingBar)).getRating(), 0.01f);
        assertEquals("(3 Ratings and Reviews)", text(detail, R.id.vreview));
        assertEquals("Premium", text(detail, R.id.mdtitle3));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnbuy).getVisibility());

        RecyclerView subjects = detail.findViewById(R.id.recycler_view_Subject);
        View polity = row(subjects, 0);
        assertEquals("Indian Polity", text(polity, R.id.tvCourseTitle));
        // The detail screen shows 4 subjects and 2 reviews, while the full lists opened below hold
        // 5 and 3.
        assertEquals(4, subjects.getAdapter().getItemCount());
        RecyclerView reviews = detail.findViewById(R.id.recyclerreview);
        assertEquals("Clear lectures and good notes.", text(row(reviews, 0), R.id.tvreview2));
        assertEquals(2, reviews.getAdapter().getItemCount());

        // A subject row passes on its id and name, the course's buy status 0, and the course id.
        click(polity);
        Intent subject = opened(detail, SubjectDetails.class);
        assertEquals("101", subject.getStringExtra("subject_id"));
        assertEquals("Indian Polity", subject.getStringExtra("subject_name"));
        assertEquals("0", subject.getStringExtra("buy_status"));
        assertEquals("1", subject.getStringExtra("courseId"));

        click(detail.findViewById(R.id.tvmore));
        AllReview allReview = follow(detail, AllReview.class);
        RecyclerView all = allReview.findViewById(R.id.recyclerreview);
        // The name line of a review joins the reviewer's name and the date with fixed spacing and
        // a bar.
        assertEquals("Meera Pillai      |     2026-05-21", text(row(all, 2), R.id.tvreviewname2));
        assertEquals(3, all.getAdapter().getItemCount());

        click(detail.findViewById(R.id.tvview_all_subject));
        AllSubject allSubject = follow(detail, AllSubject.class);
        assertEquals("Civil Services Foundation", text(allSubject, R.id.tvsubject_name));
        RecyclerView list = allSubject.findViewById(R.id.recycler_view_Subject);
        // The full subject list loads on its own, so the test waits for all five items. It then
        // scrolls to the last one, because a RecyclerView lays out only the rows in view.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(4);
        View environment = row(list, 4);
        assertEquals("Environment", text(environment, R.id.tvCourseTitle));
        click(environment);
        subject = opened(allSubject, SubjectDetails.class);
        assertEquals("105", subject.getStringExtra("subject_id"));
        assertEquals("Environment", subject.getStringExtra("subject_name"));
        assertEquals("0", subject.getStringExtra("buy_status"));
        assertEquals("1", subject.getStringExtra("courseId"));
    }

    @Test
    public void aReviewSubmittedThroughTheDialogIsListedOnReopening() throws Exception {
        String userId = signIn();
        // Appending the user id makes the comment unique to this run, so finding it in the first
        // row shows it is this review.
        String comment = "Good crash course " + userId;
        MainCourses detail = course("2");
        click(detail.findViewById(R.id.btnaddreview));
        Dialog dialog = latestDialog();
        ((ScaleRatingBar) dialog.findViewById(R.id.simpleRatingBarreview)).setRating(4);
        ((EditText) dialog.findViewById(R.id.txt_review)).setText(comment);
        click(dialog.findViewById(R.id.btnSubmit));
        await(() -> "Thank you for your review".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh detail screen is started so that the review list comes from the server again.
        RecyclerView reviews = course("2").findViewById(R.id.recyclerreview);
        View mine = row(reviews, 0);
        assertEquals(comment, text(mine, R.id.tvreview2));
        assertEquals(4f, ((ScaleRatingBar) mine.findViewById(R.id.ratingreview2)).getRating(), 0f);
    }

    @Test
    public void aFractionalRatingShowsWhereTheDecimalMarkIsAComma() throws Exception {
        // The default locale is saved and restored in finally so the German setting, whose decimal
        // mark is a comma, cannot leak into later tests; the rating must still read 4.3.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            signIn();
            assertEquals("4.3", text(course("1"), R.id.tvrating));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void allReviewsClosedBeforeTheyArriveTakesItsLoaderAlong() throws Exception {
        signIn();
        // A server that takes the request and has not answered yet.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With a backlog of 1 on the loopback address, the connection can queue while nothing
            // ever reads it, so the request stays pending. The base URL setting points the API
            // there.
            System.setProperty(Apis.BASE_URL_SETTING, "http://127.0.0.1:" + slow.getLocalPort() + "/");
            ActivityController<AllReview> controller = Robolectric.buildActivity(AllReview.class,
                    new Intent(RuntimeEnvironment.getApplication(), AllReview.class).putExtra("id", "1")).setup();
            Dialog loading = latestDialog();
            assertTrue(loading.isShowing());
            // Destroying the screen while its request is still pending must dismiss the loading
            // dialog it showed.
            controller.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void userTheServerNoLongerSignsInIsSignedOutFromACourseItsReviewsAndItsSubjects() {
        // The unknown sign-in is repeated before each screen, since each screen is expected to
        // sign the user out.
        signInUnknownUser();
        signedOutToRegister(start(MainCourses.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCourses.class).putExtra("id", "1")));
        signInUnknownUser();
        signedOutToRegister(start(AllReview.class,
                new Intent(RuntimeEnvironment.getApplication(), AllReview.class).putExtra("id", "1")));
        signInUnknownUser();
        signedOutToRegister(start(AllSubject.class, new Intent(RuntimeEnvironment.getApplication(), AllSubject.class)
                .putExtra("id", "1").putExtra("name", "Civil Services Foundation").putExtra("buy_status", "0")));
    }
}
