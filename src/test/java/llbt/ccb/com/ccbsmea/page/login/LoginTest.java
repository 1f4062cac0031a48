/*
 * Covers the login chooser, password login, registration with an SMS code and the user agreement
 * against the BackendRule server. Most flows fill EditTexts by id, press a button, and then either
 * read the dialog at once (local input checks) or waitFor a server reply: a dialog, a toast or a
 * started HomePageActivity. A successful login or registration is checked in three places: the
 * started screen, the DataCenter profile and, for login, the account Utils saves. Registration
 * needs a code, which the test reads from the backend's record for the phone via smsCode.
 */
package llbt.ccb.com.ccbsmea.page.login;

import static llbt.ccb.com.ccbsmea.BackendRule.dialogMessage;
import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static llbt.ccb.com.ccbsmea.BackendRule.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.page.login.bean.User;
import llbt.ccb.com.ccbsmea.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a login, logging in, registering and the user agreement, with their input checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A phone number the backend has no profile for, so it can be registered.
     */
    private static final String NEW_PHONE = "13900139000";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A correct login opens home, fills the profile and saves the account for later launches.
     */
    @Test
    public void logInWithGoodAccountOpensHome() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(BackendRule.PHONE);
        ((EditText) activity.findViewById(R.id.passward)).setText(BackendRule.PASSWORD);
        activity.findViewById(R.id.login).performClick();

        Intent next = waitForStarted(activity);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BackendRule.PHONE, DataCenter.getInstance().getPersonMessage().getCUST_MOBILE());
        assertEquals(BackendRule.PHONE, Utils.getList(activity).get(0).getName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(BackendRule.PHONE);
        ((EditText) activity.findViewById(R.id.passward)).setText("wrong1");
        activity.findViewById(R.id.login).performClick();

        // A wrong password reaches the server, whose message arrives later, so the dialog is
        // polled instead of read at once.
        waitFor(() -> "账号或密码输入错误".equals(dialogMessage()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the dialog straight after the click, so it suits checks that answer before any server
     * call.
     */
    private static String login(LoginActivity activity, String phone, String password) {
        type(activity, R.id.username, phone);
        type(activity, R.id.passward, password);
        activity.findViewById(R.id.login).performClick();
        return dialogMessage();
    }

    /**
     * Fields ed_1 to ed_4 hold phone, password, password confirmation and SMS code, in that order.
     */
    private static String register(RegisterActivity activity, String phone, String pwd, String again, String code) {
        type(activity, R.id.ed_1, phone);
        type(activity, R.id.ed_2, pwd);
        type(activity, R.id.ed_3, again);
        type(activity, R.id.ed_4, code);
        activity.findViewById(R.id.register_button).performClick();
        return dialogMessage();
    }

    @Test
    public void chooserOpensLoginOrRegister() {
        LoginModleChooseActivity activity = Robolectric.setupActivity(LoginModleChooseActivity.class);
        activity.findViewById(R.id.geren_login).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity));
        activity.findViewById(R.id.qiye_login).performClick();
        Intent enterprise = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), enterprise.getComponent().getClassName());
        // The enterprise entry opens the same LoginActivity, told apart only by the "type" extra
        // "qiye".
        assertEquals("qiye", enterprise.getStringExtra("type"));
        activity.findViewById(R.id.registrt_tv).performClick();
        assertEquals(RegisterActivity.class.getName(), started(activity));
    }

    @Test
    public void personalLoginWithSavedAccountOpensHome() {
        User user = new User();
        user.setName(BackendRule.PHONE);
        user.setPassword("changed1");
        ArrayList<User> users = new ArrayList<>();
        users.add(user);
        LoginModleChooseActivity activity = Robolectric.setupActivity(LoginModleChooseActivity.class);
        // The account is saved after setup, so the chooser reads it when the personal button is
        // clicked, not when it opens.
        Utils.setList(users, activity);
        activity.findViewById(R.id.geren_login).performClick();
        // With a wrong saved password the chooser shows the server's error and stays open.
        waitFor(() -> "账号或密码输入错误".equals(dialogMessage()));

        user.setPassword(BackendRule.PASSWORD);
        Utils.setList(users, activity);
        activity.findViewById(R.id.geren_login).performClick();

        assertEquals(HomePageActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals(BackendRule.PHONE, DataCenter.getInstance().getPersonMessage().getCUST_MOBILE());
    }

    @Test
    public void registerWithSmsCodeLogsInAndOpensHome() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        TextView getCode = activity.findViewById(R.id.get_message);
        type(activity, R.id.ed_1, NEW_PHONE);
        getCode.performClick();
        waitFor(() -> "已发送短信验证码".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent, the button becomes a countdown from 59 that drops by one each
        // second, e.g. 58 after one second.
        assertEquals("59", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58", getCode.getText().toString());

        // The code the backend generated for NEW_PHONE is read back from the server and typed in.
        register(activity, NEW_PHONE, "pass1234", "pass1234", backend.server.smsCode(NEW_PHONE));
        assertEquals(HomePageActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertNotNull(backend.server.profile(NEW_PHONE));
        assertEquals(NEW_PHONE, DataCenter.getInstance().getPersonMessage().getCUST_MOBILE());
    }

    @Test
    public void userAgreementShowsServerText() {
        UserAgreementActivity activity = Robolectric.setupActivity(UserAgreementActivity.class);
        TextView content = activity.findViewById(R.id.content);
        // The agreement text arrives asynchronously as HTML; once shown it starts with its title
        // and contains no "<p>" tags.
        waitFor(() -> content.getText().toString().startsWith("用户服务协议"));
        assertTrue(content.getText().toString().contains("一、服务内容"));
        assertFalse(content.getText().toString().contains("<p>"));
    }

    @Test
    public void loginInputChecks() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // An empty phone gives a prompt and leaves the login button disabled.
        assertEquals("请输入手机号", login(activity, "", BackendRule.PASSWORD));
        assertFalse(activity.findViewById(R.id.login).isEnabled());
        // "23800138000" has 11 digits but starts with 2, so it is rejected by format; both fields
        // being filled enables the button again.
        assertEquals("手机号格式有误", login(activity, "23800138000", BackendRule.PASSWORD));
        assertTrue(activity.findViewById(R.id.login).isEnabled());
        // Ten digits also fail the format check.
        assertEquals("手机号格式有误", login(activity, "1380013800", BackendRule.PASSWORD));
        assertEquals("请输入登陆密码", login(activity, BackendRule.PHONE, ""));
        assertFalse(activity.findViewById(R.id.login).isEnabled());
        // None of the failed checks may start another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registerInputChecks() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        type(activity, R.id.ed_1, "1390013900");
        activity.findViewById(R.id.get_message).performClick();
        assertEquals("手机号格式有误", dialogMessage());
        // The code request is refused for a 10-digit phone, and the button keeps its label instead
        // of counting down.
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.get_message)).getText().toString());

        // Each empty field is reported on its own, checked in the order phone, password,
        // confirmation, code, and before the phone format.
        assertEquals("请输入手机号", register(activity, "", "pass1234", "pass1234", "123456"));
        assertEquals("请输入密码", register(activity, NEW_PHONE, "", "pass1234", "123456"));
        assertEquals("请输入确认密码", register(activity, NEW_PHONE, "pass1234", "", "123456"));
        assertEquals("请输入验证码", register(activity, NEW_PHONE, "pass1234", "pass1234", ""));
        assertEquals("手机号格式有误", register(activity, "1390013900", "pass1234", "pass1234", "123456"));
        // Rejected passwords: letters only, digits only, 4 characters and 17 characters, all
        // outside the 6 to 16 mixed rule.
        for (String weak : new String[] {"password", "12345678", "ab12", "abcdefgh123456789"}) {
            assertEquals("密码必须是6～16位数字和字母组合", register(activity, NEW_PHONE, weak, weak, "123456"));
        }
        // A mismatch is only reported once the password itself passes the rule.
        assertEquals("两次密码输入不一致", register(activity, NEW_PHONE, "pass1234", "pass12345", "123456"));
        // The failed code request left no code on the backend for that number.
        assertNull(backend.server.smsCode("1390013900"));
    }

    @Test
    public void registerWithWrongSmsCodeFails() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        // "123456" was never sent to NEW_PHONE, so the backend refuses it.
        register(activity, NEW_PHONE, "pass1234", "pass1234", "123456");

        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.server.profile(NEW_PHONE));
        // A failed registration creates no profile, saves no account and opens no screen.
        assertTrue(Utils.getList(activity).isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
