/*
 * Robolectric tests of the dashboard's My Courses tab. The tab first shows an empty list with an
 * error background; after a gateway purchase, a course row leads through MySubject and
 * MySubjectDetail to a topic's video in a JzvdStd player. Other tests reuse SubjectTest's
 * row-reuse check on a bought subject, destroy the dashboard while the course list loads, and
 * check sign-out for an unrecognised user. The dashboard field is what follow reads to find the
 * next screen started.
 */
package com.renrivex.lalsacademy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.MySubject.MySubject;
import com.renrivex.lalsacademy.MySubject.MySubjectDetail;
import com.renrivex.lalsacademy.Payment.PaymentWebview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jzvd.JzvdStd;

import static com.renrivex.lalsacademy.SubjectTest.topics;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The My Courses tab, empty, then with a bought course down to a topic playing. */
public class MyCoursesTest extends AppTest {

    /**
     * Holds the most recently started dashboard so follow can find the activity it launched.
     */
    private DashBoard dashboard;

    /**
     * Starts a fresh dashboard, switches to the My Courses tab and returns its list; each call
     * replaces the dashboard field.
     */
    private RecyclerView myCourses() {
        dashboard = start(DashBoard.class);
        click(dashboard.findViewById(R.id.navigation_mycourse));
        return dashboard.findViewById(R.id.recycler_view_my_Courses);
    }

    @Test
    public void aBoughtCourseLeadsToItsSubjectsAndTopics() throws Exception {
        String userId = signIn();
        RecyclerView empty = myCourses();
        // The empty state is shown by setting the list's background after the request finishes, so
        // the test waits for a background before checking which drawable it came from.
        await(() -> empty.getBackground() != null);
        assertEquals(R.drawable.errorimg, shadowOf(empty.getBackground()).getCreatedFromResId());
        assertEquals(0, empty.getAdapter().getItemCount());

        // Package 11 of course 1 bought through the gateway, as PaymentSecreen sends it; paid by the test.
        payThroughGateway(start(PaymentWebview.class, new Intent(RuntimeEnvironment.getApplication(), PaymentWebview.class)
                .putExtra("packageId", "11").putExtra("couponId", "0").putExtra("netAmount", "999").putExtra("tag", "1")));
        // The order is marked paid for this user before the tab is reopened, so the course is
        // listed as bought.
        markPaid(userId);

        // A new dashboard is started so the tab fetches the course list after the purchase.
        RecyclerView courses = myCourses();
        View course = row(courses, 0);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("Civil Services Foundation", text(course, R.id.tvCourseTitle));
        assertEquals("0% completed", text(course, R.id.tvprogress));
        click(course);
        MySubject subjects = follow(dashboard, MySubject.class);
        assertEquals("1", subjects.getIntent().getStringExtra("course_id"));
        assertEquals("Civil Services Foundation", text(subjects.getWindow().getDecorView(), R.id.tvsubject_name));
        RecyclerView subjectList = subjects.findViewById(R.id.recycler_view_my_Subject);
        View polity = row(subjectList, 0);
        // Course 1 has five subjects, the first being Indian Polity, whose subject id 101 is
        // checked once it opens.
        assertEquals(5, subjectList.getAdapter().getItemCount());
        assertEquals("Indian Polity", text(polity, R.id.tvCourseTitle));

        click(polity);
        MySubjectDetail detail = follow(subjects, MySubjectDetail.class);
        assertEquals("101", detail.getIntent().getStringExtra("subject_id"));
        // Row 2 of the first chapter's topics is the paid topic, which plays here because the
        // course was bought.
        View paidTopic = row(topics(detail, 0), 2);
        assertEquals("Indian Polity", text(detail.getWindow().getDecorView(), R.id.tvtitle));
        assertEquals("Fundamental Rights", text(paidTopic, R.id.tvtopic_name));
        click(paidTopic.findViewById(R.id.ivvideo));
        // Tapping the video icon adds the player as the first child of the flplayer frame.
        JzvdStd player = (JzvdStd) ((ViewGroup) detail.findViewById(R.id.flplayer)).getChildAt(0);
        // The current URL is the 1080 file and the 720P entry of the quality map is the 720 file
        // of the same video id 5003.
        assertEquals(backend.baseUrl() + "media/video/5003/1080.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals(backend.baseUrl() + "media/video/5003/720.mp4", player.jzDataSource.urlsMap.get("720P"));
    }

    @Test
    public void reusedRowsOfABoughtSubjectShowTheirOwnChapterAndTopic() throws Exception {
        signIn();
        // Opens the subject detail directly with subject id 101 and hands it to SubjectTest's
        // check that recycled rows show their new chapter and topic.
        SubjectTest.reusedRowsShowTheirNewContent(start(MySubjectDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubjectDetail.class).putExtra("subject_id", "101")));
    }

    @Test
    public void myCoursesLeftBeforeTheListArrivesLetsTheAppRunOn() throws Exception {
        signIn();
        // phone is the stored number without its first three characters; the wait below lasts
        // until the stored number has become this shorter form and the banners have an adapter.
        String phone = Utility.getMobileNumber(RuntimeEnvironment.getApplication()).substring(3);
        // A controller is built instead of using start so the test can drive the dashboard to
        // destroy while the course request is outstanding.
        ActivityController<DashBoard> controller = Robolectric.buildActivity(DashBoard.class).setup();
        dashboard = controller.get();
        ViewPager banners = dashboard.findViewById(R.id.viewPager);
        await(() -> banners.getAdapter() != null && Utility.getMobileNumber(RuntimeEnvironment.getApplication()).equals(phone));
        // The tab is tapped and its fragment transaction run without further idling, so the latest
        // dialog is the one shown while the course list loads.
        dashboard.findViewById(R.id.navigation_mycourse).performClick();
        dashboard.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = latestDialog();
        // The dashboard is destroyed before the list arrives; the test passes if the loading
        // dialog is then dismissed while the looper keeps running.
        controller.pause().stop().destroy();
        await(() -> !loading.isShowing());
    }

    @Test
    public void userTheServerNoLongerSignsInIsSignedOutFromMyCoursesAndACoursesSubjects() {
        signInUnknownUser();
        dashboard = start(DashBoard.class);
        // The dashboard and its Home tab answer "666" first.
        await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnok) != null).count() == 2);
        click(dashboard.findViewById(R.id.navigation_mycourse));
        signedOutToRegister(dashboard);

        // signInUnknownUser is called again so MySubject, started directly with course id 1, also
        // sees an unrecognised user.
        signInUnknownUser();
        signedOutToRegister(start(MySubject.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubject.class).putExtra("course_id", "1")));
    }
}
