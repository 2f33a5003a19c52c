/*
 * Checks that the dashboard opens on Home, swaps the fragment in its frame as each bottom tab is
 * selected, and rewrites the stored mobile number from the profile call. A second test signs in a
 * user the server does not know. It expects the dashboard to sign out to register and leave the
 * stored login id empty.
 */
package com.renrivex.lalsacademy;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Fragment.DailyTips;
import com.renrivex.lalsacademy.Fragment.Home;
import com.renrivex.lalsacademy.Fragment.MyActivity;
import com.renrivex.lalsacademy.Fragment.MyCourses;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dashboard's tabs, its profile call, and the "666" sign-out. */
public class DashBoardTest extends AppTest {

    /**
     * Runs pending main-thread work first, so a tab change has committed its fragment before the
     * frame is queried.
     */
    private static Fragment shown(DashBoard dashBoard) {
        idle();
        return dashBoard.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void dashboardOpensOnHomeSwitchesTabsAndKeepsTheProfilePhone() throws IOException {
        signIn();
        String signedInAs = Utility.getMobileNumber(RuntimeEnvironment.getApplication());
        DashBoard dashBoard = start(DashBoard.class);
        assertTrue(shown(dashBoard) instanceof Home);
        // Once the profile reply is handled, the stored mobile number must equal the signed-in one
        // with its first three characters dropped.
        await(() -> Utility.getMobileNumber(RuntimeEnvironment.getApplication()).equals(signedInAs.substring(3)));

        BottomNavigationView tabs = dashBoard.findViewById(R.id.nav_view);
        // Tabs are switched by setting the view's selected item, and each switch is checked
        // through shown(), which idles first.
        tabs.setSelectedItemId(R.id.navigation_mycourse);
        assertTrue(shown(dashBoard) instanceof MyCourses);
        tabs.setSelectedItemId(R.id.navigation_myactivity);
        assertTrue(shown(dashBoard) instanceof MyActivity);
        tabs.setSelectedItemId(R.id.navigation_dailytips);
        assertTrue(shown(dashBoard) instanceof DailyTips);
        tabs.setSelectedItemId(R.id.navigation_home);
        assertTrue(shown(dashBoard) instanceof Home);
    }

    @Test
    public void userTheServerNoLongerSignsInIsSignedOutToRegister() {
        signInUnknownUser();
        DashBoard dashBoard = start(DashBoard.class);
        signedOutToRegister(dashBoard);
        assertEquals("", Utility.getLoginId(RuntimeEnvironment.getApplication()));
    }
}
