package llbt.ccb.com.ccbsmea.page.login;

import static llbt.ccb.com.ccbsmea.BackendRule.dialogMessage;
import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static llbt.ccb.com.ccbsmea.BackendRule.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public BackendRule backend = new BackendRule();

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

        waitFor(() -> "账号或密码输入错误".equals(dialogMessage()));
    }
}
