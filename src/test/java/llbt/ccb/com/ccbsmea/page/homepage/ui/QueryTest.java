/*
 * Tests the trace-code lookups: scanning on PutScanMainActivity, typing on its manual tab, and the
 * same two paths on MedicinesQueryActivity, plus the failure and empty screens. Camera input is
 * simulated by CameraFrames.show, which feeds a code to the scanner view or to CaptureActivity.
 * Each lookup is checked through the next activity the screen starts, the MedResultList it
 * carries, and the history and favourites the backend records for BackendRule.PHONE. The helpers
 * share a pattern: act on a view, then idle the main looper or waitFor until the expected view or
 * intent exists. DRUG and text are also used by MediQueryResultActivityTest.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import static llbt.ccb.com.ccbsmea.BackendRule.dialogMessage;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.page.homepage.bean.MedResultList;
import llbt.ccb.com.ccbsmea.zxing.android.CameraFrames;
import llbt.ccb.com.ccbsmea.zxing.android.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Querying a trace code by camera or by typing, and the failure and empty screens. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {
    /**
     * All three codes are 20 characters long, so only the backend decides which one is found;
     * UNKNOWN is the code it does not know.
     */
    static final String DRUG = "81000000000000000011";
    static final String VACCINE = "81000000000000000028";
    static final String UNKNOWN = "81000000000000000099";

    /**
     * Holds the backend server that the tests sign in to and whose history and favourites they
     * read.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void scannedCodeOpensItsResult() throws Exception {
        backend.signIn();
        PutScanMainActivity activity = Robolectric.buildActivity(PutScanMainActivity.class).setup().get();
        // The scanner view only appears after setup, so the helper waits for it before any frame
        // is fed.
        View scanner = scanner(activity);
        CameraFrames.show(scanner, QRCodeView.class, DRUG, true);

        // A successful scan opens the result screen directly, carrying the looked-up product in
        // the "medResultList" extra.
        Intent next = waitForStarted(activity);
        assertEquals(MediQueryResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("阿莫西林胶囊", ((MedResultList) next.getSerializableExtra("medResultList")).getPhysicName());
        // Each lookup is also written to the user's query history on the backend, under the JCODE
        // field.
        assertEquals(DRUG, backend.server.history(BackendRule.PHONE).get(0).get("JCODE"));
    }

    @Test
    public void scanSkipsCodesNotOf20AndSendsUnknownToFailure() throws Exception {
        backend.signIn();
        PutScanMainActivity activity = Robolectric.buildActivity(PutScanMainActivity.class).setup().get();
        View scanner = scanner(activity);
        // A 10-character code must be ignored: after half a second of looper time nothing has been
        // started.
        CameraFrames.show(scanner, QRCodeView.class, "1234567890", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(activity).getNextStartedActivity());
        CameraFrames.show(scanner, QRCodeView.class, UNKNOWN, false);

        // An unknown 20-character code leads to the failure screen with this message, and only to
        // that screen.
        assertEquals("未检测到正确的条形码", onlyFailureScreen(activity).getStringExtra("remindmessage"));
    }

    @Test
    public void typedCodeOpensItsResult() throws Exception {
        backend.signIn();
        PutScanMainActivity activity = Robolectric.buildActivity(PutScanMainActivity.class).setup().get();
        type(activity, DRUG);

        Intent next = waitForStarted(activity);
        assertEquals(MediQueryResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DRUG, ((MedResultList) next.getSerializableExtra("medResultList")).getPiatsCode());
        assertEquals(DRUG, backend.server.history(BackendRule.PHONE).get(0).get("JCODE"));

        // Collecting from the result screen and then typing the same code again must return a bean
        // already flagged as collected.
        Robolectric.buildActivity(MediQueryResultActivity.class, next).setup().get()
                .findViewById(R.id.collect_image).performClick();
        waitFor(() -> backend.server.favourites(BackendRule.PHONE).size() == 1);
        type(activity, DRUG);
        assertTrue(((MedResultList) waitForStarted(activity).getSerializableExtra("medResultList")).isCollect());
    }

    @Test
    public void typedCodeChecks() throws Exception {
        backend.signIn();
        PutScanMainActivity activity = Robolectric.buildActivity(PutScanMainActivity.class).setup().get();
        // Input checks come before any request: empty input asks for a 20-digit code, and 19
        // digits (DRUG without its first character) is rejected as wrong.
        type(activity, "");
        assertEquals("请输入20位追溯码", dialogMessage());
        type(activity, DRUG.substring(1));
        assertEquals("输入的追溯码有误", dialogMessage());
        type(activity, UNKNOWN);
        onlyFailureScreen(activity);

        // The flag-1 fragment's label is checked after a flag-2 instance has been made, so making
        // another instance must leave the first one's label as it is.
        HandOperationScanMainFragment vaccine = HandOperationScanMainFragment.getInstance("1");
        HandOperationScanMainFragment.getInstance("2");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vaccine).commitNow();
        assertEquals("疫苗追溯码", ((TextView) vaccine.getView().findViewById(R.id.tv_1)).getText().toString());
    }

    @Test
    public void failedAndEmptyScreens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediQueryResultFailedActivity.class)
                .putExtra("remindmessage", "未检测到正确的条形码");
        MediQueryResultFailedActivity failed = Robolectric.buildActivity(MediQueryResultFailedActivity.class, intent).setup().get();
        assertEquals("未检测到正确的条形码", text(failed, R.id.remind_message));
        // The re-query button only closes the failure screen, which returns the user to the screen
        // behind it.
        failed.findViewById(R.id.re_query_btn).performClick();
        assertTrue(failed.isFinishing());

        MediQueryResultEmptyActivity empty = Robolectric.setupActivity(MediQueryResultEmptyActivity.class);
        assertEquals("未找到您要查询的药品", text(empty, R.id.tv));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.query_btn).getVisibility());
    }

    @Test
    public void queryScreenOpensResultOfTypedCode() throws Exception {
        backend.signIn();
        // Flag "1" opens the query screen with the manual entry field ready, so no tab change is
        // needed before typing.
        MedicinesQueryActivity activity = queryScreen("1");
        ((EditText) activity.findViewById(R.id.edittv_1)).setText(DRUG);
        activity.findViewById(R.id.query_btn).performClick();

        MediQueryResultActivity result = Robolectric.buildActivity(MediQueryResultActivity.class, waitForStarted(activity)).setup().get();
        waitFor(() -> "阿莫西林胶囊".equals(text(result, R.id.med_Name)));
        assertEquals("追溯码：" + DRUG, text(result, R.id.med_Code));
    }

    @Test
    public void queryScreenOpensResultOfScannedCode() throws Exception {
        backend.signIn();
        // Camera permission is granted first so that the query button starts the capture screen
        // rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MedicinesQueryActivity activity = queryScreen("2");
        tab(activity, 1);
        activity.findViewById(R.id.query).performClick();
        // The capture screen is started for a result, so its answer must come back through
        // receiveResult.
        IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        CameraFrames.show(capture, CaptureActivity.class, VACCINE, false);
        // Robolectric does not return results between activities by itself, so the capture
        // screen's result code and intent are handed back by hand.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        MediQueryResultActivity result = Robolectric.buildActivity(MediQueryResultActivity.class, waitForStarted(activity)).setup().get();
        waitFor(() -> "乙型肝炎疫苗（重组）".equals(text(result, R.id.med_Name)));
        assertEquals("追溯码：" + VACCINE, text(result, R.id.med_Code));
    }

    /** Waits for the failure screen and checks that no second screen was started with it. */
    private static Intent onlyFailureScreen(Activity activity) {
        // The failure screen is waited for, then the looper is idled so any second start it queued
        // would show up in the check below.
        Intent next = waitForStarted(activity);
        assertEquals(MediQueryResultFailedActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        return next;
    }

    private static View scanner(Activity activity) {
        waitFor(() -> activity.findViewById(R.id.zbarview) != null);
        // Extra looper time lets the scanner finish starting before frames are fed to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity.findViewById(R.id.zbarview);
    }

    private static void type(Activity activity, String code) {
        // Tab position 1 holds the manual entry field, which is only in the layout once that tab
        // is shown.
        tab(activity, 1);
        waitFor(() -> activity.findViewById(R.id.edittv_1) != null);
        ((EditText) activity.findViewById(R.id.edittv_1)).setText(code);
        activity.findViewById(R.id.query_btn).performClick();
    }

    private static void tab(Activity activity, int position) {
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The "flag" extra chooses which kind of code the query screen starts with, e.g. "1" or "2" in
     * the tests above.
     */
    private static MedicinesQueryActivity queryScreen(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicinesQueryActivity.class).putExtra("flag", flag);
        MedicinesQueryActivity activity = Robolectric.buildActivity(MedicinesQueryActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.edittv_1) != null);
        return activity;
    }

    /**
     * Shared with MediQueryResultActivityTest, which imports it statically.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
