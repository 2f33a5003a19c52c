/*
 * Walks a mock exam from end to end. It goes from the course list to the exam list and the exam
 * rules, then through the timed question pager to the result with its two pie charts, the review
 * of each answer, and back to the exam list, where the exam now offers its result. Answers are
 * given through answer(), which taps an option on the current page and waits for the saving dialog
 * to close. Further tests check sign-out for an unknown user on the course list, a network lost
 * while an answer is saved, and that a screen recreated with an answer and its timer pending does
 * nothing later.
 */
package com.renrivex.lalsacademy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.renrivex.lalsacademy.CorrectAnswer.CorrectAnswer;
import com.renrivex.lalsacademy.Exam.Exam;
import com.renrivex.lalsacademy.Exam.ExamDetails;
import com.renrivex.lalsacademy.MockUpTest.AllCousrses;
import com.renrivex.lalsacademy.MockUpTest.MockUpTest;
import com.renrivex.lalsacademy.Result.ResultMockUpTest;
import com.renrivex.lalsacademy.Result.ResultView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course 1 (not bought) has the Free exam e1 (four questions, correct options 2, 2, 3, 3;
 * 20 minutes) and the Paid exam e2.
 */
public class ExamTest extends AppTest {

    /** Taps an option on the page on screen and waits for the answer to be saved. */
    private static void answer(MockUpTest test, int option) {
        ViewPager pager = test.getViewPager();
        // The current page is the adapter's fragment at the pager's current item, so the option
        // tapped belongs to the question on screen.
        click(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(option));
        // The dialog is taken right after the tap, so it is the one this answer raised, and the
        // wait ends once it closes.
        Dialog saving = latestDialog();
        await(() -> !saving.isShowing());
    }

    /**
     * Collects the value of each entry in the chart's data set, in order, so the slices can be
     * compared as a list.
     */
    private static List<Float> slices(PieChart chart) {
        List<Float> values = new ArrayList<>();
        for (PieEntry entry : chart.getData().getDataSet().getValues()) {
            values.add(entry.getValue());
        }
        return values;
    }

    @Test
    public void mockUpExamFromCourseListToResultAndAnswers() throws Exception {
        signIn();
        AllCousrses courses = start(AllCousrses.class);
        RecyclerView courseList = courses.findViewById(R.id.recycler_view_my_Courses);
        View course = row(courseList, 0);
        assertEquals("Civil Services Foundation", text(course, R.id.tvCourseTitle));
        click(course);
        Exam exams = follow(courses, Exam.class);
        RecyclerView examList = exams.findViewById(R.id.recycler_view_ExamList);

        // The Paid exam of a course not bought offers buy, which opens the course's payment.
        View paid = row(examList, 1);
        assertEquals("History Full Test", text(paid, R.id.tvexamtitle));
        // The buy row shows for the paid exam because course 1 has not been bought.
        assertTrue(shows(paid.findViewById(R.id.llbuy)));
        click(paid.findViewById(R.id.btnbuy));
        assertEquals("1", opened(exams, PaymentSecreen.class).getStringExtra("courseId"));

        View free = row(examList, 0);
        assertEquals("4 Questions", text(free, R.id.tvtotal_queastion));
        click(free.findViewById(R.id.btntakeExam));
        ExamDetails details = follow(exams, ExamDetails.class);
        await(() -> text(details, R.id.tvdis).contains("has 4 questions"));
        assertEquals("Each question has one correct option.",
                text(row(details.findViewById(R.id.recycler_view_ExamRule), 1), R.id.tvtext));
        click(details.findViewById(R.id.llstarttest));

        MockUpTest test = follow(details, MockUpTest.class);
        await(() -> test.getViewPager().getAdapter() != null);
        // The timer may already have ticked, so 20:00 or any 19:xx reading is accepted.
        assertTrue(text(test, R.id.tv_time).matches("20:00|19:\\d{2}")); // the 20 minutes run
        answer(test, R.id.tvanswer2);         // right
        assertEquals(1, test.getViewPager().getCurrentItem()); // a saved answer turns the page
        answer(test, R.id.tvanswer1);         // wrong
        // Next moves past the third question without saving an answer, so it counts as unanswered.
        click(test.findViewById(R.id.tvnext)); // left unanswered
        answer(test, R.id.tvanswer3);         // right
        click(test.findViewById(R.id.btnfinish));

        ResultMockUpTest result = follow(test, ResultMockUpTest.class);
        await(() -> !text(result, R.id.tvscore).isEmpty());
        // With correct options 2, 2, 3, 3, the answers 2, 1, none and 3 give 3 attempted, 2
        // correct, 1 wrong and 1 unanswered, hence 2/3.
        assertEquals("2/3", text(result, R.id.tvscore));
        assertEquals("Doing Great!", text(result, R.id.tvexamtext));
        assertEquals(Arrays.asList("3", "2", "1", "1"), Arrays.asList(text(result, R.id.tvattemp),
                text(result, R.id.tvcorrect), text(result, R.id.tvwrong), text(result, R.id.tvUnanswered)));
        // Slices: wrong, unanswered, correct; the only attempt is also the best one.
        assertEquals(Arrays.asList(1f, 1f, 2f), slices(result.findViewById(R.id.pieChartScores)));
        assertEquals(Arrays.asList(1f, 1f, 2f), slices(result.findViewById(R.id.pieChartTopScores)));

        click(result.findViewById(R.id.btncorrectansr));
        CorrectAnswer review = follow(result, CorrectAnswer.class);
        RecyclerView answers = review.findViewById(R.id.recycler_view_Currectanser);
        // The review lists all four questions in order, and its statuses match the answers given
        // above.
        String[] status = {"Correct", "Wrong", "Not Attempted", "Correct"};
        String[] correct = {"42nd", "The President", "Never", "Eighth"};
        for (int i = 0; i < status.length; i++) {
            answers.scrollToPosition(i);
            View card = row(answers, i);
            assertEquals("Status: " + status[i], text(card, R.id.tvstatus));
            assertEquals(correct[i], text(card, R.id.tvanswer));
        }

        // Back on the exam list, the exam now offers its result.
        Exam reopened = start(Exam.class, new Intent(exams.getIntent()));
        View given = row(reopened.findViewById(R.id.recycler_view_ExamList), 0);
        assertTrue(shows(given.findViewById(R.id.llbottom)));
        click(given.findViewById(R.id.tvview_all_result));
        assertEquals("e1", opened(reopened, ResultView.class).getStringExtra("examId"));
    }

    /**
     * Starts the free exam e1 directly, skipping the course and rules screens.
     */
    private static Intent examIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MockUpTest.class).putExtra("examId", "e1");
    }

    @Test
    public void courseListOfAUserTheServerNoLongerSignsInSignsOut() {
        signInUnknownUser();
        signedOutToRegister(start(AllCousrses.class));
    }

    @Test
    public void anAnswerTheNetworkLosesIsReported() throws Exception {
        signIn();
        MockUpTest test = start(MockUpTest.class, examIntent());
        await(() -> test.getViewPager().getAdapter() != null);
        // The network is cut only after the questions have loaded, so only the save of the answer
        // fails.
        offline();
        answer(test, R.id.tvanswer2);
        assertEquals("Something wents Worng", snackbar(test));
        // A failed save leaves the pager on the first question.
        assertEquals(0, test.getViewPager().getCurrentItem());
    }

    @Test
    public void anExamLeftWithAnAnswerOrTheTimerPendingDoesNothingLater() throws Exception {
        signIn();
        ActivityController<MockUpTest> controller = Robolectric.buildActivity(MockUpTest.class, examIntent()).setup();
        MockUpTest test = controller.get();
        await(() -> test.getViewPager().getAdapter() != null);
        ViewPager pager = test.getViewPager();
        View[] page = new View[1];
        // The one-element array lets the lambda keep the first page's view once its fragment has
        // one.
        await(() -> (page[0] = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView()) != null);
        // The click is made directly rather than through answer(), so nothing waits for the save.
        page[0].findViewById(R.id.tvanswer2).performClick();
        controller.recreate();   // before the answer's reply arrives

        // Real time runs for a second so the pending reply can arrive. The main looper then moves
        // on 20 minutes, the exam's length, so any timer can fire.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(20));
        // Only the recreated screen's timer opens the result.
        opened(controller.get(), ResultMockUpTest.class);
        // The old screen must have started nothing, either from the answer's reply or from its
        // timer.
        assertNull(shadowOf(test).getNextStartedActivity());
    }
}
