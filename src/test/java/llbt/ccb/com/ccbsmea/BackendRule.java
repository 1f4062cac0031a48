package llbt.ccb.com.ccbsmea;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.NetUtils;
import llbt.ccb.com.ccbsmea.manager.AppManager;
import llbt.ccb.com.ccbsmea.utils.MD5Encoder;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the back-end stand-in on a free local port for each test, points the app's server setting
 * and the JVM's HTTP proxy (for Glide's image loads) at it and clears the app's singletons; helpers
 * to wait for replies while the main looper runs.
 */
public class BackendRule extends ExternalResource {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty(NetUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        clear(DataCenter.class, "dataCenter");
        clear(AppManager.class, "instance");
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the next activity the given one starts, skipping requests such as permissions. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** The message of the latest MessageDialog or HttpDialog shown, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Signs the ready account in on the back-end, as the login screen does, and keeps the token. */
    public void signIn() throws Exception {
        String token = post("/rs/ulogin", "userName=" + PHONE + "&passwd=" + MD5Encoder.EncoderByMd5(PASSWORD))
                .getAsJsonObject().get("TOKEN").getAsString();
        DataCenter.getInstance().setToken(token);
        DataCenter.getInstance().setUserName(PHONE);
    }

    /** Posts a form-encoded body to the stand-in, as the app does, and returns its JSON reply. */
    public JsonElement post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
    }
}
