/*
 * Checks where launching leads. SplashActivity goes to the guide on first run, then to home or the
 * login chooser depending on the account saved through Utils.setList. launch() lets two seconds of
 * looper time pass so the splash delay ends, then reads the next started activity. The "FirstRun"
 * preference with key "First" decides whether the guide is shown, and the tests set or read it
 * directly. GuideActivity is tested on its own: it has three pages, and the last one leads to the
 * chooser.
 */
package llbt.ccb.com.ccbsmea.page.homepagebefore;

import static android.content.Context.MODE_PRIVATE;
import static llbt.ccb.com.ccbsmea.BackendRule.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;
import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.page.login.LoginModleChooseActivity;
import llbt.ccb.com.ccbsmea.page.login.bean.User;
import llbt.ccb.com.ccbsmea.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch: splash screen, guide pages and the login with a saved account. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Provides the backend that checks the saved account's credentials during launch.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private static String launch() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // The splash screen moves on only after a delay, so two seconds of main looper time are
        // run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return waitForStarted(activity).getComponent().getClassName();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchOpensGuide() {
        assertEquals(GuideActivity.class.getName(), launch());
        // The first launch clears the "First" flag, so later launches skip the guide.
        assertFalse(app().getSharedPreferences("FirstRun", MODE_PRIVATE).getBoolean("First", true));
    }

    @Test
    public void laterLaunchLogsInSavedAccountOrOpensChooser() {
        // With the flag cleared and no saved account, the splash screen opens the login chooser.
        app().getSharedPreferences("FirstRun", MODE_PRIVATE).edit().putBoolean("First", false).commit();
        assertEquals(LoginModleChooseActivity.class.getName(), launch());

        User user = new User();
        user.setName(BackendRule.PHONE);
        user.setPassword(BackendRule.PASSWORD);
        ArrayList<User> users = new ArrayList<>();
        users.add(user);
        // A saved account with the right password is logged in during launch: home opens, a token
        // is stored and the profile holds the phone.
        Utils.setList(users, app());
        assertEquals(HomePageActivity.class.getName(), launch());
        assertNotNull(DataCenter.getInstance().getToken());
        assertEquals(BackendRule.PHONE, DataCenter.getInstance().getPersonMessage().getCUST_MOBILE());

        // A saved account whose password the backend refuses falls back to the chooser instead of
        // home.
        user.setPassword("changed1");
        Utils.setList(users, app());
        assertEquals("a refused saved account goes on to the chooser", LoginModleChooseActivity.class.getName(), launch());
    }

    @Test
    public void guideHasThreePagesAndLastOpensChooser() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = activity.findViewById(R.id.guide_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping to the last page without animation makes its image clickable at once.
        pager.setCurrentItem(2, false);
        activity.findViewById(R.id.pager_image3).performClick();

        assertEquals(LoginModleChooseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide also finishes it, so Back does not return to it.
        assertTrue(activity.isFinishing());
    }
}
