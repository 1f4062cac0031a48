/*
 * Robolectric tests for scanning that starts from the home screen's scan icon. Before each test,
 * the user signs in, camera permission is granted, and CaptureActivity is built from the intent
 * that the home screen started for a result. The scan tests feed a barcode frame through
 * CameraFrames, check the result the capture screen sets, and pass that result back to the home
 * screen with receiveResult. They then check which screen the home screen starts. The back test
 * instead checks that a cancelled scan starts nothing.
 */
package llbt.ccb.com.ccbsmea.zxing.android;

import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static llbt.ccb.com.ccbsmea.BackendRule.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.page.homepage.ui.MediQueryResultActivity;
import llbt.ccb.com.ccbsmea.page.homepage.ui.MediQueryResultFailedActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;

/** Scanning from the home screen's scan icon through the scanner screen. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private HomePageActivity home;
    private IntentForResult scan;
    private CaptureActivity capture;

    @Before
    public void openScanner() throws Exception {
        backend.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The scan icon is waited for because the home screen only has it once its content has
        // been laid out.
        waitFor(() -> home.findViewById(R.id.homepage_scanImg) != null);
        home.findViewById(R.id.homepage_scanImg).performClick();
        scan = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity(); // the same start, so later waits see only new ones
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Built from the recorded intent, so the capture screen sees exactly the extras the home
        // screen sent.
        capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
    }

    @Test
    public void scannedCodeOpensItsResult() throws Exception {
        // surfaceCreated is called directly to make the screen open its camera and start the
        // preview.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        ShadowCamera camera = Shadow.extract(CameraFrames.camera(capture, CaptureActivity.class));
        assertTrue(camera.isPreviewing());
        // An orientation of 90 is the turn a portrait screen needs for the sensor's landscape
        // frames.
        assertEquals(90, camera.getDisplayOrientation());
        MediQueryResultActivity result = scanAndReturn("81000000000000000011", true);
        // The product name appears only once the result screen's query has answered.
        waitFor(() -> "阿莫西林胶囊".equals(((TextView) result.findViewById(R.id.med_Name)).getText().toString()));
    }

    @Test
    public void scannedUnknownCodeOpensFailureScreen() throws Exception {
        // A code the server does not know, shown as a level barcode, which covers the landscape
        // path of CameraFrames.
        MediQueryResultActivity result = scanAndReturn("81000000000000000099", false);
        assertEquals(MediQueryResultFailedActivity.class.getName(), waitForStarted(result).getComponent().getClassName());
        // The result screen starts the failure screen and finishes itself.
        assertTrue(result.isFinishing());
    }

    @Test
    public void backCancelsScanAndOpensNothing() {
        capture.onBackPressed();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        // The cancelled result is passed back the way the system would, and the looper is idled so
        // any reaction to it runs before the check.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_CANCELED, shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private MediQueryResultActivity scanAndReturn(String code, boolean upright) throws Exception {
        // The assertions right after show expect decoding to have finished the capture screen by
        // the time the callback returns.
        CameraFrames.show(capture, CaptureActivity.class, code, upright);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent data = shadowOf(capture).getResultIntent();
        // The decoded text travels back under BaseActivity.DECODED_CONTENT_KEY and must equal the
        // code drawn in the frame.
        assertEquals(code, data.getStringExtra(BaseActivity.DECODED_CONTENT_KEY));
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, data);
        // Handling the result makes the home screen start the result screen with the scanned code.
        Intent next = waitForStarted(home);
        assertEquals(MediQueryResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MediQueryResultActivity.class, next).setup().get();
    }
}
