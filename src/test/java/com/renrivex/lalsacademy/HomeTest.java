/*
 * Loads the Home tab of the dashboard and finds its two banner pages. The image banner must open
 * nothing, while the video banner opens VideoView with the banner's video URL set on the player.
 * The test then taps the Home cards for search, mock tests and contact, and checks that each opens
 * its screen.
 */
package com.renrivex.lalsacademy;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Fragment.Adapter.ImagePager;
import com.renrivex.lalsacademy.Fragment.Home;
import com.renrivex.lalsacademy.MockUpTest.AllCousrses;
import com.renrivex.lalsacademy.Search.SearchLayout;
import com.renrivex.lalsacademy.VideoView.VideoView;

import org.junit.Test;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's banner pager, a video banner played in VideoView, and the tab's entries. */
public class HomeTest extends AppTest {

    @Test
    public void bannersLoadAVideoBannerOpensThePlayerAndTheEntriesOpenTheirScreens() throws Exception {
        signIn();
        DashBoard dashBoard = start(DashBoard.class);
        ViewPager pager = dashBoard.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        idle();
        Home home = (Home) dashBoard.getSupportFragmentManager().findFragmentById(R.id.frame);
        ImagePager imagePage = null, videoPage = null;
        // Pages are sorted by their type argument, so the order of the fragments does not matter;
        // any type other than video is taken as the image page.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if ("video".equals(page.getArguments().getString("type"))) {
                videoPage = (ImagePager) page;
            } else {
                imagePage = (ImagePager) page;
            }
        }
        click(imagePage.getView().findViewById(R.id.ivbannerimage));
        assertNull("an image banner opens nothing", shadowOf(dashBoard).peekNextStartedActivity());

        // The video argument is the backend's base URL joined with the banner's media path, so the
        // expected value is built the same way.
        String video = backend.baseUrl() + "media/banner/orientation.mp4";
        assertEquals(video, videoPage.getArguments().getString("video"));

        click(videoPage.getView().findViewById(R.id.ivbannerimage));
        VideoView player = follow(dashBoard, VideoView.class);
        assertEquals(video, player.getIntent().getStringExtra("url"));
        JzvdStd jzvd = player.findViewById(R.id.jz_video);
        // The URL must reach the player's data source, not only the intent extra.
        assertEquals(video, jzvd.jzDataSource.getCurrentUrl());

        // Each card is clicked on the same Home view and checked by the screen it opens.
        click(home.getView().findViewById(R.id.cardsearch));
        opened(dashBoard, SearchLayout.class);
        click(home.getView().findViewById(R.id.cardmockup));
        opened(dashBoard, AllCousrses.class);
        click(home.getView().findViewById(R.id.cardcontact));
        opened(dashBoard, ContactUs.class);
    }
}
