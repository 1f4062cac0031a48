/*
 * Robolectric tests for the feedback, profile, settings, logout and share screens reached from the
 * my page. The tests that talk to the server sign in first. The feedback and profile tests also
 * grant storage reading, so that tapping an add-picture control starts ImageGridActivity, which
 * pick then answers with one small JPEG. Outcomes are checked on the screen, through dialogMessage
 * and text views, and in the server state, through feedbacks and profile. The settings test writes
 * into the app cache and the logout test seeds a saved user list. The share test reads the chooser
 * intents each row starts.
 */
package llbt.ccb.com.ccbsmea.page.mypage.ui;

import static llbt.ccb.com.ccbsmea.BackendRule.PHONE;
import static llbt.ccb.com.ccbsmea.BackendRule.dialogMessage;
import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static llbt.ccb.com.ccbsmea.BackendRule.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.https.Url;
import llbt.ccb.com.ccbsmea.page.login.LoginActivity;
import llbt.ccb.com.ccbsmea.page.login.LoginModleChooseActivity;
import llbt.ccb.com.ccbsmea.page.login.bean.User;
import llbt.ccb.com.ccbsmea.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Feedback, profile, settings and share screens of the my page. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void feedbackNeedsTextAndStoresTextWithPicture() throws Exception {
        // Signing in is done per test, not in a @Before, because the settings and share tests need
        // no session.
        backend.signIn();
        grantStorage();
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        // With empty text, submitting only shows the tips dialog; the later wait for exactly one
        // stored feedback shows that nothing was sent here.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(activity.getString(R.string.feedback_empty_tips), dialogMessage());

        ((EditText) activity.findViewById(R.id.feedback_editText)).setText("扫码很快");
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The tap on the recycler's first cell must have started the picture grid; pick checks
        // that start and answers it.
        pick(activity);
        activity.findViewById(R.id.tv_right).performClick();

        waitFor(() -> backend.server.feedbacks().size() == 1);
        Map<String, Object> feedback = backend.server.feedbacks().get(0);
        assertEquals("扫码很快", feedback.get("feedBack"));
        List<Map<String, String>> pictures = (List<Map<String, String>>) feedback.get("imgArr");
        assertEquals(1, pictures.size());
        // A base64-encoded JPEG begins with "/9j/", the encoding of its first bytes FF D8 FF, so
        // this shows the picked file was sent as JPEG.
        assertTrue(pictures.get(0).get("img").startsWith("/9j/"));
        waitFor(() -> activity.getString(R.string.commit_sucess).equals(dialogMessage()));
    }

    @Test
    public void profileIsLoadedAndSexAndAvatarAreSaved() throws Exception {
        backend.signIn();
        grantStorage();
        ModifyIDMessageActivity activity = Robolectric.setupActivity(ModifyIDMessageActivity.class);
        // Waiting for the phone field to fill shows that the profile query has answered before the
        // fields are edited.
        waitFor(() -> PHONE.equals(((TextView) activity.findViewById(R.id.user_phone)).getText().toString()));
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.tv_userName)).getText().toString());

        // The Fmale button is expected to store SEX as "F".
        activity.findViewById(R.id.radiobutton_Fmale).performClick();
        ((EditText) activity.findViewById(R.id.ed_mail)).setText("new@mail.example");
        ((EditText) activity.findViewById(R.id.ed_QQ)).setText("12345678");
        activity.findViewById(R.id.iv_photo).performClick();
        pick(activity);
        activity.findViewById(R.id.tv_right).performClick();

        waitFor(() -> "修改成功".equals(dialogMessage()));
        Map<String, String> profile = backend.server.profile(PHONE);
        assertEquals("F", profile.get("SEX"));
        assertEquals("new@mail.example", profile.get("CUST_EMAIL"));
        assertEquals("12345678", profile.get("QQ"));
        // A non-empty CUST_IMG_URL shows the server stored the picked avatar and gave it a name.
        assertNotEquals("", profile.get("CUST_IMG_URL"));

        // A fresh screen and the home my page must both load the stored avatar from the server,
        // not only keep the picture just picked.
        ModifyIDMessageActivity reopened = Robolectric.setupActivity(ModifyIDMessageActivity.class);
        waitFor(() -> showsServedAvatar(reopened.findViewById(R.id.iv_photo)));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.linear_03).performClick();
        waitFor(() -> showsServedAvatar(home.findViewById(R.id.iv_photo)));
    }

    /** True once Glide has put the picture it fetched from the back-end in place of the placeholder. */
    private static boolean showsServedAvatar(ImageView view) {
        return view != null && view.getDrawable() != null
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.mipmap.defult_head_img;
    }

    /** Allows the picture grid to read the pictures, as the person does when it asks. */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void settingsShowAndClearTheCache() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Writes exactly 2048 bytes into the cache dir, which the screen shows as 2048 / 1024 =
        // 2.00 KB.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page.tmp"))) {
            out.write(new byte[2048]);
        }
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        TextView total = activity.findViewById(R.id.totalM);
        assertEquals("2.00KB", total.getText().toString());

        activity.findViewById(R.id.ll_clear).performClick();
        assertEquals("是否清除缓存", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After the cache is cleared, the size label drops to 0B.
        assertEquals("0B", total.getText().toString());
    }

    @Test
    public void logoutEmptiesTheAccountAndAppExitKeepsTheStartedChooser() {
        // A saved list with one user, so the check below can show that logout empties it.
        ArrayList<User> users = new ArrayList<>();
        users.add(new User());
        users.get(0).setName(PHONE);
        Utils.setList(users, RuntimeEnvironment.getApplication());
        // Built first so that the test can show logout also finishes an earlier LoginActivity.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.query).performClick();
        assertEquals("退出后您将无法查询药品", dialogMessage());
        // In this dialog, the no button is the one that carries out the logout, as the checks
        // below show.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();

        assertTrue(Utils.getList(activity).isEmpty());
        Intent next = waitForStarted(activity);
        assertEquals(LoginModleChooseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(login.isFinishing());
        // The process is not killed, so the started chooser screen can still be built and stays
        // open.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(Robolectric.buildActivity(LoginModleChooseActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void shareRowsOfferTheDefaultLinkForTheirPlatform() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        int[] rows = {R.id.linear_01, R.id.linear_02, R.id.linear_03, R.id.linear_04};
        // platforms[i] belongs to rows[i]; the chooser title is the share prefix followed by that
        // platform.
        String[] platforms = {"微信", "微信朋友圈", "QQ", "新浪微博"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes each start off the queue, so every iteration reads only
            // its own chooser.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("分享到" + platforms[i], chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Url.baseUrl));
            assertEquals("药品追溯查询", send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        activity.findViewById(R.id.cancle_lin).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Answers the picture grid the screen opened with one small JPEG file. */
    private static void pick(Activity activity) throws Exception {
        Intent grid = waitForStarted(activity);
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
        // The 8 by 8 bitmap is compressed as JPEG at quality 90 into the cache, giving a real file
        // path for the picked ImageItem.
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result goes back with the grid's own intent, so the activity's onActivityResult
        // matches it to that request.
        shadowOf(activity).receiveResult(grid, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Runs the work the result handler posted, such as updating the picture list or avatar,
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
