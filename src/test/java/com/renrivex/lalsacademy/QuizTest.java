/*
 * Robolectric tests of the chapter quiz in QuizStart. Answers are tapped page by page, with the
 * main looper advanced past each marking delay, and lead to Result and then to CorrectAnswer's
 * review. Other tests run the five-minute timer out with and without answers, lose the network at
 * submission, and destroy the quiz mid-marking to check that nothing starts afterwards. startQuiz
 * waits for the three-page pager before any answer is given, and answer works on whichever page is
 * currently shown.
 */
package com.renrivex.lalsacademy;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.CorrectAnswer.CorrectAnswer;
import com.renrivex.lalsacademy.Exam.QuizStart;
import com.renrivex.lalsacademy.Result.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chapter quiz (q1: three questions, correct options 2, 3, 2; five minutes). */
public class QuizTest extends AppTest {

    private static Intent quizIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), QuizStart.class).putExtra("quizId", "q1");
    }

    private static QuizStart startQuiz() {
        QuizStart quiz = start(QuizStart.class, quizIntent());
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        // The adapter is set only once the questions arrive; waiting for three pages means every
        // question is loaded.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        return quiz;
    }

    /** Taps an option of the page on screen and lets the 1.5 s marking pass. */
    private static void answer(QuizStart quiz, int option) {
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        // The current page is captured before tapping, so the view found below belongs to the
        // question on screen.
        int page = pager.getCurrentItem();
        // A one-element array lets the lambda store the view it finds.
        View[] view = new View[1];
        // The page fragment may not have a view yet, so the wait repeats until getItem's fragment
        // has one.
        await(() -> (view[0] = ((FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(page).getView()) != null);
        click(view[0].findViewById(option));
        // Advancing the main looper's clock by 1.5 s runs the delayed marking and the move to the
        // next page.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void answersGiveTotalsOnResultAndAreReviewed() throws Exception {
        signIn();
        QuizStart quiz = startQuiz();
        answer(quiz, R.id.answer2);   // right
        answer(quiz, R.id.answaer1);  // wrong: 1948 for 1949
        // After two markings the quiz screen tallies one right and one wrong.
        assertEquals("1", text(quiz, R.id.tvrightanswer));
        assertEquals("1", text(quiz, R.id.tvwronganswer));
        answer(quiz, R.id.answer2);   // right, last page: submits

        Result result = follow(quiz, Result.class);
        // 2 of 3 right gives 2/3 and Doing Great; in the time-up test, 1 of 3 gives Need
        // Improvement.
        assertEquals("2/3", text(result, R.id.tvresult));
        assertEquals("Doing Great!", text(result, R.id.tvexamtext));

        click(result.findViewById(R.id.btncorrectansr));
        CorrectAnswer review = follow(result, CorrectAnswer.class);
        RecyclerView list = review.findViewById(R.id.recycler_view_Currectanser);

        View first = row(list, 0);
        TextView correct = first.findViewById(R.id.tvanswer);
        assertTrue(shows(correct));
        assertEquals("B. R. Ambedkar", correct.getText().toString());
        assertEquals("Status: Correct", text(first, R.id.tvstatus));
        assertEquals(R.drawable.background_right, background(first.findViewById(R.id.rltwo)));

        // Scrolling brings row 1 into layout before it is read.
        list.scrollToPosition(1);
        View second = row(list, 1);
        assertEquals("1949", text(second, R.id.tvanswer));
        assertEquals("Status: Wrong", text(second, R.id.tvstatus));
        // The wrong pick, option one, is marked on rlone, and the right answer, option three, on
        // rlthree.
        assertEquals(R.drawable.background_wrong, background(second.findViewById(R.id.rlone)));
        assertEquals(R.drawable.background_right, background(second.findViewById(R.id.rlthree)));
    }

    @Test
    public void timeUpSubmitsTheAnswersSoFarOrEndsTheQuiz() throws Exception {
        signIn();
        QuizStart quiz = startQuiz();
        answer(quiz, R.id.answer2);
        // Advancing five minutes fires the quiz timer; with one answer given it submits and opens
        // Result with 1/3.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        Result result = follow(quiz, Result.class);
        assertEquals("1/3", text(result, R.id.tvresult));
        assertEquals("Need Improvement", text(result, R.id.tvexamtext));

        // Nothing answered: the time-up dialog, whose button closes the quiz.
        QuizStart unanswered = startQuiz();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        // With nothing answered, time-up shows a dialog whose button finishes the quiz without
        // starting another screen.
        click(latestDialog().findViewById(R.id.btnSubmit));
        assertTrue(unanswered.isFinishing());
        assertNull(shadowOf(unanswered).getNextStartedActivity());
    }

    @Test
    public void aSubmissionTheNetworkLosesIsReported() throws Exception {
        signIn();
        QuizStart quiz = startQuiz();
        answer(quiz, R.id.answer2);
        answer(quiz, R.id.answaer1);
        // Going offline just before the last answer makes only the submit request fail.
        offline();
        answer(quiz, R.id.answer2);   // last page: submits
        await(() -> "Something wents Worng".equals(snackbar(quiz)));

        // The same at time up.
        System.setProperty(Apis.BASE_URL_SETTING, backend.baseUrl());
        QuizStart timed = startQuiz();
        answer(timed, R.id.answer2);
        offline();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> "Something wents Worng".equals(snackbar(timed)));
    }

    @Test
    public void aQuizLeftWithAnAnswerOrTheTimerPendingDoesNothingLater() throws Exception {
        signIn();
        // A controller is built so the quiz can be destroyed within the marking delay.
        ActivityController<QuizStart> controller = Robolectric.buildActivity(QuizStart.class, quizIntent()).setup();
        QuizStart quiz = controller.get();
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        View[] page = new View[1];
        await(() -> (page[0] = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView()) != null);
        click(page[0].findViewById(R.id.answer2));
        controller.pause().stop().destroy();   // within the 1.5 s marking

        // Both the pending marking and the five-minute timer fall within this span, so either
        // would have run by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        // A further second of real time passes before checking, so anything not driven by the main
        // looper has a chance to act.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        // No activity started means neither the marking nor the timer acted on the destroyed quiz.
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }
}
