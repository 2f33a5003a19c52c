/*
 * Robolectric tests of saving a topic's video for offline use. The download icon opens a quality
 * menu, the chosen quality starts DownloadService, and the saved file then shows in
 * Offline_videos, plays there and is deleted by a long press. A second test checks the two
 * refusals: too little free storage, and a download counter already at 100. The video path and
 * counter kept by Utility are the state that both the subject screen and Offline_videos read.
 */
package com.renrivex.lalsacademy;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Offline.Offline_videos;
import com.renrivex.lalsacademy.SubjectDetails.SubjectDetails;
import com.renrivex.lalsacademy.videoDownload.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import static com.renrivex.lalsacademy.SubjectTest.topics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic saved through the quality menu, played and deleted in Offline_videos. */
public class OfflineTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource id the row's download icon was created from, which tells the download,
     * done and idle states apart.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivdownload)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Confirms a dialog and idles so whatever the confirm button posted runs before the next
     * assertion.
     */
    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void aDownloadIsSavedListedPlayedAndDeleted() throws Exception {
        signIn();
        // Registers storage stats for external storage so the free-space check passes; the second
        // test leaves this out and gets the storage toast.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, 1_000_000, 1_000_000);
        SubjectDetails screen = SubjectTest.openPolity();
        RecyclerView topics = topics(screen, 0);
        View topic = row(topics, 0);
        assertEquals(R.drawable.ic_download, icon(topic));

        click(topic.findViewById(R.id.ivdownload));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the quality menu is the 720P option.
        MenuItem p720 = menu.getMenu().getItem(1);
        assertEquals("720P", p720.getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(p720);
        // Choosing a quality starts DownloadService instead of downloading in place; its intent
        // carries the 720 URL of video 5001.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(backend.baseUrl() + "media/video/5001/720.mp4", download.getStringExtra("url"));
        // The device's part: the service runs the download. Robolectric delivers a ResultReceiver's
        // results on the sending thread (a device posts them to the main thread), so it runs here.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        // onHandleIntent is called through reflection so the download runs to the end on the test
        // thread before the checks below.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, download));

        // The file is named by video id in the app's files directory, and Utility.getVideo returns
        // that path for the same id.
        File saved = new File(app.getFilesDir(), "5001.mp4");
        assertEquals(saved.getAbsolutePath(), Utility.getVideo(app, "5001"));
        assertTrue(saved.length() > 0);
        // After the download the row shows the done icon, hides its progress bar, and the stored
        // counter reads 1.
        assertEquals(R.drawable.ic_correct, icon(topic));
        assertEquals(View.GONE, topic.findViewById(R.id.circularProgressBar).getVisibility());
        assertEquals("1", Utility.getCounter(app));

        // Offline_videos lists it by name and plays the saved file.
        Offline_videos offline = start(Offline_videos.class);
        View video = row(offline.findViewById(R.id.recyclerofflineVideo), 0);
        assertEquals("Making of the Constitution", text(video, R.id.tvblogDis));
        click(video.findViewById(R.id.ivplay));
        JzvdStd player = offline.findViewById(R.id.jz_video);
        // The player is given the saved file's path, not a server URL, and must be preparing or
        // playing it.
        assertEquals(saved.getAbsolutePath(), player.jzDataSource.getCurrentUrl());
        assertTrue("started", player.state == Jzvd.STATE_PREPARING || player.state == Jzvd.STATE_PLAYING);

        // A long press deletes it, and the list is then empty.
        topic.findViewById(R.id.ivdownload).performLongClick();
        // Idling lets the confirmation dialog opened by the long press show before it is
        // confirmed.
        idle();
        confirm(latestDialog());
        // Deleting removes the file, brings the counter back to 0 and resets the icon to the
        // download drawable.
        assertFalse(saved.exists());
        assertEquals("0", Utility.getCounter(app));
        assertEquals(R.drawable.ic_download, icon(topic));
        // With nothing saved, Offline_videos shows a dialog whose confirm button finishes the
        // activity.
        Offline_videos empty = start(Offline_videos.class);
        assertEquals("There is no ofline videos", text(latestDialog().getWindow().getDecorView(), R.id.content_text));
        confirm(latestDialog());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void noDownloadWithoutStorageOrBeyondAHundred() throws Exception {
        signIn();
        View topic = row(topics(SubjectTest.openPolity(), 0), 0);
        click(topic.findViewById(R.id.ivdownload));
        // No storage stats are registered here, so the first tap is refused with a storage toast.
        assertEquals("You don't have enough storage space", ShadowToast.getTextOfLatestToast());

        // With the counter at 100, the tap shows the limit dialog and never opens the quality
        // menu, even though storage is still short.
        Utility.setcounter(app, 100);
        click(topic.findViewById(R.id.ivdownload));
        assertEquals("You have already download 100 videos",
                text(latestDialog().getWindow().getDecorView(), R.id.content_text));
        assertNull("no quality menu", ShadowPopupMenu.getLatestPopupMenu());
    }
}
