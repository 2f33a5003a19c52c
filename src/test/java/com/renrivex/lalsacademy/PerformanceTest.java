/*
 * Robolectric tests of exam results. Answers are posted straight to the addExamAns endpoint for
 * two attempts; My Performance then lists the exam, and ResultView shows the latest attempt in one
 * row and chart and the best attempt in another. Other tests check the error snackbar when the
 * result cannot be fetched, dismissal of the loading dialog when ResultView is destroyed
 * mid-request, and sign-out from CorrectAnswer for an unrecognised user. texts and slices turn
 * screen fields and pie slices into lists, so a whole row is checked in one assertion.
 */
package com.renrivex.lalsacademy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.CorrectAnswer.CorrectAnswer;
import com.renrivex.lalsacademy.Profile.My_Performance;
import com.renrivex.lalsacademy.Result.ResultView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * My Performance, opened from the My Courses tab's menu, lists the attempted exam and opens
 * its result.
 */
public class PerformanceTest extends AppTest {

    /** Saves answers of one attempt of exam e1 (correct options 2, 2, 3, 3) as MockUpTest does. */
    private static void attempt(String userId, String attemptId, String... questionAndOption) throws Exception {
        // questionAndOption alternates question id and chosen option and is read in pairs, so it
        // must have an even length.
        for (int i = 0; i < questionAndOption.length; i += 2) {
            // Each answer is a separate post tagged with examresultId, which groups the answers
            // into one attempt.
            post("addExamAns", "userId", userId, "deviceId", DEVICE, "examId", "e1",
                    "examresultId", attemptId, "questionId", questionAndOption[i], "ansId", questionAndOption[i + 1]);
        }
    }

    private static List<Object> texts(View root, int... ids) {
        List<Object> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(root, id));
        }
        return texts;
    }

    private static List<Object> slices(PieChart chart) {
        List<Object> values = new ArrayList<>();
        for (PieEntry entry : chart.getData().getDataSet().getValues()) {
            // Pie values are cast to int so they equal the Integer lists built with Arrays.asList.
            values.add((int) entry.getValue());
        }
        return values;
    }

    @Test
    public void attemptedExamOpensItsLatestAndBestResult() throws Exception {
        String userId = signIn();
        // Attempt ids are the user id plus a suffix; this first attempt answers three of the four
        // questions correctly.
        attempt(userId, userId + "01", "e1-1", "2", "e1-2", "2", "e1-3", "3"); // best: 3 right
        // The second attempt answers two questions, one right and one wrong, leaving two of the
        // four unanswered.
        attempt(userId, userId + "02", "e1-1", "1", "e1-2", "2");             // latest: 1 right, 1 wrong

        // Item 1 of the My Courses tab's menu is My Performance.
        My_Performance performance = fromMenu(1, "My Performance", My_Performance.class);
        View exam = row(performance.findViewById(R.id.recycler_view_Performance), 0);
        assertEquals("Polity Mock Test", text(exam, R.id.tvtitle));
        click(exam);

        ResultView result = follow(performance, ResultView.class);
        assertEquals("e1", result.getIntent().getStringExtra("examId"));
        View screen = result.getWindow().getDecorView();
        // The score stays empty until the result request returns, so the test waits for it before
        // reading any field.
        await(() -> !texts(screen, R.id.tvscore).get(0).equals(""));
        // 1/2 matches the latest attempt's 1 correct out of 2 answered, labelled Need Improvement.
        assertEquals(Arrays.asList("1/2", "Need Improvement"), texts(screen, R.id.tvscore, R.id.tvexamtext));
        // Latest attempt: answered, correct, wrong, unanswered; its chart: unanswered, correct, wrong.
        assertEquals(Arrays.asList("2", "1", "1", "2"),
                texts(screen, R.id.tvattemp, R.id.tvcorrect, R.id.tvwrong, R.id.tvUnanswered));
        // The chart order is unanswered, correct, wrong: 2, 1, 1 for the latest attempt.
        assertEquals(Arrays.asList(2, 1, 1), slices(result.findViewById(R.id.pieChartScores)));
        // Best attempt, in the second row and chart, whose button opens that attempt's answers.
        assertEquals(Arrays.asList("3", "3", "0", "1"),
                texts(screen, R.id.tvlastattemp, R.id.tvlastcorrect, R.id.tvlastwrong, R.id.tvlastUnanswered));
        // For the best attempt the chart is 1 unanswered, 3 correct and 0 wrong.
        assertEquals(Arrays.asList(1, 3, 0), slices(result.findViewById(R.id.pieChartTopScores)));
        click(result.findViewById(R.id.btntopcorrectansr));
        // The best attempt's button passes that attempt's id, the one ending in 01, as
        // lastresultID.
        assertEquals(userId + "01", opened(result, CorrectAnswer.class).getStringExtra("lastresultID"));
    }

    private static Intent resultOf(String examId) {
        return new Intent(RuntimeEnvironment.getApplication(), ResultView.class).putExtra("examId", examId);
    }

    @Test
    public void resultThatCannotBeFetchedSaysSo() throws Exception {
        signIn();
        // offline makes the result request fail; once the loading dialog is dismissed, the
        // snackbar shows the error text.
        offline();
        ResultView result = start(ResultView.class, resultOf("e1"));
        await(() -> !latestDialog().isShowing());
        assertEquals("Something wents Worng", snackbar(result));
    }

    @Test
    public void closingTheResultWhileItLoadsClosesItsDialog() throws Exception {
        signIn();
        // A server that takes the connection and never answers keeps the request running.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Pointing Apis.BASE_URL_SETTING at the silent socket keeps ResultView's request
            // pending for as long as the test runs.
            System.setProperty(Apis.BASE_URL_SETTING, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            ActivityController<ResultView> controller = Robolectric.buildActivity(ResultView.class, resultOf("e1")).setup();
            Dialog loading = latestDialog();
            controller.pause().stop().destroy();
            // The dialog must already be hidden straight after destroy, with no idling in between.
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void userTheServerNoLongerSignsInIsSignedOutFromTheAnswers() {
        signInUnknownUser();
        CorrectAnswer answers = start(CorrectAnswer.class, new Intent(RuntimeEnvironment.getApplication(), CorrectAnswer.class)
                .putExtra("examId", "e1").putExtra("lastresultID", "").putExtra("examtype", "exam"));
        signedOutToRegister(answers);
    }
}
