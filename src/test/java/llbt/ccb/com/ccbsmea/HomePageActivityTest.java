/*
 * Drives HomePageActivity under Robolectric against the local back-end server that BackendRule
 * starts. The first test signs in and grants location. It then checks tab switching through
 * fragment visibility and tab icons and colours, the camera permission path to the scan screen,
 * LocationSvc writing a simulated fix into DataCenter, and the two-press back exit. The second
 * test turns the GPS provider off and checks the prompt, the settings intent, and that the service
 * starts once the activity gets a result with GPS back on.
 */
package llbt.ccb.com.ccbsmea;

import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static llbt.ccb.com.ccbsmea.BackendRule.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.location.LocationSvc;
import llbt.ccb.com.ccbsmea.page.homepage.ui.PutScanMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: tabs, scan tab, location and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabsScanLocationAndDoubleBackExit() throws Exception {
        // The home screen's requests need the token that signIn stores in DataCenter.
        backend.signIn();
        // With location already granted and GPS on, no alert dialog is expected at start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(R.id.linear_03).performClick();
        // Fragment changes apply asynchronously, so the test runs the main looper until the
        // visibility string matches.
        waitFor(() -> "[HomePageFragment=false, MyPageFragment=true]".equals(pages(activity)));
        assertTabs(activity, R.mipmap.homepage_disselect, R.color.app_gary_1, R.mipmap.mypage_select, R.color.app_blue);
        activity.findViewById(R.id.linear_01).performClick();
        waitFor(() -> "[HomePageFragment=true, MyPageFragment=false]".equals(pages(activity)));
        assertTabs(activity, R.mipmap.homepage_select, R.color.app_blue, R.mipmap.mypage_disselect, R.color.app_gary_1);

        activity.findViewById(R.id.linear_02).performClick();
        // Tapping the scan tab first asks for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric records the request but does not answer it, so the test grants the
        // permission and delivers the result itself, with request code 222.
        activity.onRequestPermissionsResult(222, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PutScanMainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());

        // The activity has already asked for LocationSvc by this point.
        assertEquals(LocationSvc.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records started services, so the service is created and started by hand
        // to register for updates.
        Robolectric.buildService(LocationSvc.class).create().startCommand(0, 0);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        // The simulated fix goes to listeners registered with the shadow LocationManager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        waitFor(() -> DataCenter.getInstance().getLatitude() != null);
        // DataCenter keeps coordinates as strings, so they are parsed back and compared within
        // 1e-6.
        assertEquals(31.2304, Double.parseDouble(DataCenter.getInstance().getLatitude()), 1e-6);
        assertEquals(121.4737, Double.parseDouble(DataCenter.getInstance().getLongitude()), 1e-6);

        activity.onBackPressed();
        // The first back press only shows this toast.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press soon after finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsOffAsksToOpenIt() throws Exception {
        backend.signIn();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请打开GPS", shadowOf(dialog).getMessage().toString());
        // While GPS is off, LocationSvc is not started.
        assertNull(shadowOf(app).getNextStartedService());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's handler runs on the main looper, so it is idled before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result code is RESULT_CANCELED, yet the service starts, so the activity acts on the
        // provider state rather than on the code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(LocationSvc.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Lists only BaseFragment pages as Name=visible in fragment-manager order, for example
     * "[HomePageFragment=true, MyPageFragment=false]".
     */
    private static String pages(HomePageActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseFragment)
                .map(f -> f.getClass().getSimpleName() + "=" + f.isVisible()).toList().toString();
    }

    /**
     * The icons are checked by the resource each drawable came from, and the labels by their text
     * colour, for the first and third tabs.
     */
    private static void assertTabs(HomePageActivity activity, int icon1, int colour1, int icon3, int colour3) {
        assertEquals(icon1, shadowOf(((ImageView) activity.findViewById(R.id.imag_01)).getDrawable()).getCreatedFromResId());
        assertEquals(icon3, shadowOf(((ImageView) activity.findViewById(R.id.imag_03)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(colour1), ((TextView) activity.findViewById(R.id.tv_01)).getCurrentTextColor());
        assertEquals(activity.getColor(colour3), ((TextView) activity.findViewById(R.id.tv_03)).getCurrentTextColor());
    }
}
