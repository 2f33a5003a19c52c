package com.renrivex.lalsacademy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renrivex.lalsacademy.PdfViewr.PdfViewer;
import com.renrivex.lalsacademy.SubjectDetails.SubjectDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A subject's chapters, topics and quizzes; playing, buying and reading a topic. */
public class SubjectTest extends AppTest {

    /** SubjectDetails as MainCourses opens it for Indian Polity of course 1, not bought. */
    static SubjectDetails openPolity() {
        return start(SubjectDetails.class, new Intent(RuntimeEnvironment.getApplication(), SubjectDetails.class)
                .putExtra("subject_id", "101").putExtra("subject_name", "Indian Polity")
                .putExtra("buy_status", "0").putExtra("courseId", "1"));
    }

    /** The topics of the chapter at the position, expanded by tapping its header. */
    static RecyclerView topics(SubjectDetails screen, int chapter) {
        await(() -> screen.findViewById(R.id.recyclerinfo) != null);
        View row = row(screen.findViewById(R.id.recyclerinfo), chapter);
        click(row.findViewById(R.id.rlupper));
        return row.findViewById(R.id.recyclerinflist);
    }

    /** A row of the list made as the list makes one, to bind to positions as the list does. */
    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder holder(RecyclerView list) {
        return ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).createViewHolder(list, 0);
    }

    /** Binds the row to the position, as the list does when it reuses a row scrolled away. */
    @SuppressWarnings("unchecked")
    static View bind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * A reused chapter row starts closed on its new chapter, and a reused topic row shows each
     * icon its new topic has (Preamble has a PDF only, Fundamental Rights everything).
     */
    static View reusedRowsShowTheirNewContent(SubjectDetails screen) {
        RecyclerView chapters = screen.findViewById(R.id.recyclerinfo);
        RecyclerView.ViewHolder chapter = holder(chapters);
        click(bind(chapters, chapter, 0).findViewById(R.id.rlupper));
        assertEquals(View.VISIBLE, chapter.itemView.findViewById(R.id.llbottom).getVisibility());
        assertEquals(View.GONE, bind(chapters, chapter, 1).findViewById(R.id.llbottom).getVisibility());

        RecyclerView topics = topics(screen, 0);
        RecyclerView.ViewHolder topic = holder(topics);
        assertEquals(View.GONE, bind(topics, topic, 1).findViewById(R.id.ivvideo).getVisibility());
        View rights = bind(topics, topic, 2);
        for (int icon : new int[] {R.id.ivpdf, R.id.ivvideo, R.id.ivmusic, R.id.ivdownload}) {
            assertEquals(View.VISIBLE, rights.findViewById(icon).getVisibility());
        }
        return rights;
    }

    private static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(ContextCompat.getColor(RuntimeEnvironment.getApplication(), color),
                PorterDuff.Mode.MULTIPLY);
    }

    @Test
    public void topicsPlayOrAskToBuyAndViewsShowNextTime() throws Exception {
        signIn();
        SubjectDetails screen = openPolity();
        assertEquals("Indian Polity", text(screen.getWindow().getDecorView(), R.id.tvtitle));
        RecyclerView chapters = screen.findViewById(R.id.recyclerinfo);
        assertEquals("The Constitution", text(row(chapters, 0), R.id.tvtitile));
        assertEquals("Parliament", text(row(chapters, 1), R.id.tvtitile));
        RecyclerView topics = topics(screen, 0);
        assertEquals(3, topics.getAdapter().getItemCount());
        View free = row(topics, 0);
        assertEquals("Making of the Constitution", text(free, R.id.tvtopic_name));
        assertEquals("Preamble", text(row(topics, 1), R.id.tvtopic_name));

        // The Quiz tab lists the chapter's quizzes, a paid one to buy.
        View quizChapter = row(screen.findViewById(R.id.recyclerquiz), 0);
        click(quizChapter.findViewById(R.id.rlupper));
        RecyclerView quizzes = quizChapter.findViewById(R.id.recyclerinflist);
        assertEquals("Constitution Basics", text(row(quizzes, 0), R.id.tvquizid));
        assertEquals("TAKE QUIZ", text(row(quizzes, 0), R.id.tvtakequiz));
        assertEquals("BUY", text(row(quizzes, 1), R.id.tvtakequiz));

        // A free topic plays in the player with its six qualities, named as the download menu.
        click(free.findViewById(R.id.ivvideo));
        JzvdStd player = (JzvdStd) ((ViewGroup) screen.findViewById(R.id.flplayer)).getChildAt(0);
        String video = backend.baseUrl() + "media/video/5001/";
        assertEquals("{1080P=" + video + "1080.mp4, 720P=" + video + "720.mp4, 480P=" + video + "480.mp4, 360P="
                        + video + "360.mp4, 240P=" + video + "240.mp4, 144P=" + video + "144.mp4}",
                player.jzDataSource.urlsMap.toString());
        assertEquals(video + "1080.mp4", player.jzDataSource.getCurrentUrl());
        Dialog report = latestDialog();
        await(() -> !report.isShowing());

        // A paid topic of a course not bought opens the payment screen for the course.
        click(row(topics, 2).findViewById(R.id.ivvideo));
        assertEquals("1", opened(screen, PaymentSecreen.class).getStringExtra("courseId"));

        // The PDF opens in PdfViewer, which reports the view.
        click(free.findViewById(R.id.ivpdf));
        PdfViewer pdf = follow(screen, PdfViewer.class);
        assertEquals("5001", pdf.getIntent().getStringExtra("topicId"));
        assertEquals("Making of the Constitution", text(pdf.getWindow().getDecorView(), R.id.tvname));
        // The WebView's part: the page it loads is the topic's PDF.
        String page = shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = new URL(page.replace("https://app.edu-portal.example/", backend.baseUrl())).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.US_ASCII));
        }
        Dialog pdfReport = latestDialog();
        await(() -> !pdfReport.isShowing());

        // Opened again, the topic shows its video and PDF viewed, its audio not.
        View again = row(topics(openPolity(), 0), 0);
        assertEquals("video viewed", tint(R.color.colorunGreen), ((ImageView) again.findViewById(R.id.ivvideo)).getColorFilter());
        assertEquals("PDF viewed", tint(R.color.colorunGreen), ((ImageView) again.findViewById(R.id.ivpdf)).getColorFilter());
        assertEquals("audio not viewed", tint(R.color.colorBlack), ((ImageView) again.findViewById(R.id.ivmusic)).getColorFilter());
    }

    @Test
    public void reusedRowsShowTheirOwnChapterTopicAndQuizzes() throws Exception {
        signIn();
        SubjectDetails screen = openPolity();
        View rights = reusedRowsShowTheirNewContent(screen);
        assertEquals(View.VISIBLE, rights.findViewById(R.id.tvvideo_time).getVisibility());

        // The Constitution has two quizzes, Parliament none.
        RecyclerView quizChapters = screen.findViewById(R.id.recyclerquiz);
        RecyclerView.ViewHolder quizChapter = holder(quizChapters);
        bind(quizChapters, quizChapter, 0);
        View parliament = bind(quizChapters, quizChapter, 1);
        assertNull(((RecyclerView) parliament.findViewById(R.id.recyclerinflist)).getAdapter());
        assertNull(bind(quizChapters, quizChapter, 0).findViewById(R.id.llbottom).getBackground());
    }

    @Test
    public void userTheServerNoLongerSignsInIsSignedOutFromASubject() {
        signInUnknownUser();
        signedOutToRegister(openPolity());
    }
}
