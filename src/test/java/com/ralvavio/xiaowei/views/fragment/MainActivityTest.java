/*
 * Drives MainActivity through Robolectric to check its five bottom tabs, its location handling and
 * its reaction to a user's audit status. assertShown is the shared check: exactly the fragment
 * tagged TAG plus the tab number is visible, of the class TABS gives, and that tab's label has the
 * highlight colour. The audit test changes a user's status by reflection on the server object
 * between the activity's pause and resume.
 */
package com.ralvavio.xiaowei.views.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

public class MainActivityTest extends AppTestBase {

    private static final Class<?>[] TABS = {BorrowFragment.class, ThroughFragment.class,
            CreditFragment.class, MeFragment.class, MeFragment1.class};

    /** Asserts that tab index (1..5) is the only fragment shown, of its class, and lit. */
    private static void assertShown(MainActivity a, int index) {
        // Fragment transactions are committed asynchronously, so the looper is idled before any
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i <= 5; i++) {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("TAG" + i);
            if (i == index) {
                assertEquals(TABS[i - 1], f.getClass());
                assertTrue("tab " + i, f.isVisible());
            } else {
                assertTrue("tab " + i, f == null || !f.isVisible());
            }
        }
        int lit = a.getResources().getColor(R.color.global);
        assertEquals(lit, ((TextView) a.findViewById(new int[]{R.id.tv_tab_1, R.id.tv_tab_2,
                R.id.tv_tab_3, R.id.tv_tab_4, R.id.tv_tab_5}[index - 1])).getCurrentTextColor());
    }

    @Test
    public void startShowsTab1AndStoresNetworkFixesOnlyWithPermission() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertShown(a, 1);
        for (int id : new int[]{R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);

        // granted in the dialog: updates start at once, and stop when the screen goes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant results follow the requested order: -1 (PERMISSION_DENIED) for fine and 0
        // (PERMISSION_GRANTED) for coarse. This matches the one permission the application holds,
        // so network location updates start.
        a.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{-1, 0});
        fix.setLatitude(30.5);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Longitude was never set on the fix, so it stays 0; a delta of 0 demands exact values.
        assertArrayEquals(new double[]{30.5, 0}, GlobalConfig.getLocation(), 0);
        c.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Coarse location is still granted from above, so the new activity asks for nothing. The
        // next fix, simulated on the LocationManager taken earlier, must still reach GlobalConfig.
        assertEquals(null, shadowOf(a).getLastRequestedPermission());
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new double[]{31.2304, 121.4737}, GlobalConfig.getLocation(), 0);
    }

    @Test
    public void tabsShowTheirFragmentsAndSurviveRecreation() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // The tab-5 button is clicked rather than set, so the click wiring is covered as well as
        // setTabSelect; tabs 2 to 4 are hidden but still reachable through setTabSelect.
        a.findViewById(R.id.rl_tab5).performClick();
        assertShown(a, 5);
        for (int i = 2; i <= 4; i++) {
            a.setTabSelect(i);
            assertShown(a, i);
        }
        a.setTabSelect(5);
        a.findViewById(R.id.rl_tab1).performClick();
        assertShown(a, 1);
        // Tab 5 is selected just before recreation, yet the recreated activity shows tab 1.
        // tabFragments then proves that the five fragments come back once each, and that opening
        // tab 5 adds no second copy.
        a.setTabSelect(5);
        shadowOf(Looper.getMainLooper()).idle();

        a = c.recreate().get();
        assertShown(a, 1);
        assertEquals(5, tabFragments(a));
        a.findViewById(R.id.rl_tab5).performClick();
        assertShown(a, 5);
        assertEquals(5, tabFragments(a));
    }

    @Test
    public void refusedStatusOnResumeFinishesEveryActivity() throws Exception {
        User user = loginNewUser("abc123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The status arrives asynchronously after start; 0 is the state that keeps the activity
        // open.
        waitFor(() -> GlobalConfig.getAuthStatus() != null);
        assertEquals(0, GlobalConfig.getAuthStatus().status);
        assertFalse(c.get().isFinishing());

        setAudit(user.mobile, 1);
        // Pausing before the second activity is built and resuming after it imitates leaving
        // MainActivity and coming back. The status is read again on resume, with the audit already
        // 1. Status 1 must finish every open activity, the WebViewActivity included, and show the
        // refusal toast.
        c.pause();
        Activity other = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        c.resume();
        waitFor(() -> c.get().isFinishing());
        assertEquals("您暂不符合我们的授信要求，谢谢您的关注", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        assertEquals(1, GlobalConfig.getAuthStatus().status);
    }

    /** The stand-in sets no refusal by itself: the test sets the user's stored audit status. */
    @SuppressWarnings("unchecked")
    private static void setAudit(String mobile, int status) throws Exception {
        // Holding the server object's monitor keeps this write apart from any code that
        // synchronizes on the same object.
        synchronized (server) {
            Field accounts = server.getClass().getDeclaredField("accounts");
            accounts.setAccessible(true);
            // accounts maps a mobile number to an account, whose int field audit becomes the
            // status the app later reads (1 here yields status 1).
            Object account = ((Map<String, Object>) accounts.get(server)).get(mobile);
            Field audit = account.getClass().getDeclaredField("audit");
            audit.setAccessible(true);
            audit.setInt(account, status);
        }
    }

    /** The tabs' fragments (Glide adds one of its own when tab 3 loads its logos). */
    private static int tabFragments(MainActivity a) {
        int n = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only tags starting with TAG are counted, so Glide's fragment is left out; a count of
            // 5 means one fragment per tab.
            n += f.getTag().startsWith("TAG") ? 1 : 0;
        }
        return n;
    }
}
