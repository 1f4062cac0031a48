/*
 * Sends requests through BaseP to the local server from BackendRule and records every callback
 * BaseP makes on its view in order. Success cases check the code and data handed over for each
 * request code. Failure cases check the callback order error, faile, finish, and the ErrorBody for
 * a refused login, a missing token, a 502 with no body, a stopped server and an image upload. The
 * last test checks that requests reach the local server only while the server property and proxy
 * are set.
 */
package llbt.ccb.com.ccbsmea.https;

import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.utils.MD5Encoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BaseP's reply handling and NetUtils' server setting and error-body interceptor. */
@RunWith(RobolectricTestRunner.class)
public class BasePTest {
    /**
     * This host never resolves. Requests reach the local server only through the server property
     * and proxy that BackendRule sets.
     */
    private static final String API = "http://api.example/portal/auth/";
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void successIsHandedOverPerRequestCode() throws Exception {
        Recorder login = send(0, "http://service.example/rs/ulogin", login(BackendRule.PASSWORD));
        // On success, only returnData and httpFinish are called, in that order.
        assertEquals(Arrays.asList("data 0", "finish 0"), login.events);
        assertEquals("SYS000001", login.code);
        String token = (String) login.data;
        // The token is a 32-character string, which the next calls pass back as "token".
        assertEquals(32, token.length());

        Recorder page = send(4, API + "hotInfoByPage", apply(token, "{\"annType\":\"11\",\"pageIndex\":\"1\"}"));
        assertEquals("2", page.code);
        // For request code 4 the data arrives as a JSON array string, while code 111 below arrives
        // as a Map.
        JSONArray items = new JSONArray((String) page.data);
        assertEquals(10, items.length());
        assertEquals("正确储存胰岛素", items.getJSONObject(0).getString("TITLE"));

        Recorder detail = send(111, API + "hotInfoDetail", apply(token, "{\"id\":\"1001\"}"));
        assertEquals("1", detail.code);
        assertTrue(((String) ((Map<?, ?>) detail.data).get("ANN_CONTENT")).startsWith("<h3>如何通过追溯码辨别药品真伪"));

        Recorder profile = send(7, API + "personInfoQuery", apply(token, "{}"));
        assertEquals("SYS000001", profile.code);
        assertEquals(BackendRule.PHONE, new JSONObject((String) profile.data).getString("CUST_MOBILE"));
    }

    @Test
    public void failuresReachTheViewAsErrorBodies() throws Exception {
        Recorder refused = send(0, "http://service.example/rs/ulogin", login("wrong1"));
        // A refused login calls returnErrorBody and httpfaile before httpFinish.
        assertEquals(Arrays.asList("error 0", "faile 0", "finish 0"), refused.events);
        assertError(refused, "SYS000003", "账号或密码输入错误");

        Recorder noToken = send(4, API + "hotInfoByPage", apply("", "{\"annType\":\"11\"}"));
        assertEquals(Arrays.asList("error 4", "faile 4", "finish 4"), noToken.events);
        assertError(noToken, "401", "未登录或登录已失效，请重新登录");
        // The same error body is also kept in DataCenter as JSON.
        assertEquals("401", new JSONObject(DataCenter.getInstance().getErrorMessage()).getString("errCode"));

        // A throwaway server that answers every path with 502 and no body, since length -1 sends
        // an empty response.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // The server setting is saved so the local server can be used again after the gateway
        // case.
        String standIn = System.getProperty(NetUtils.SERVER_PROPERTY);
        System.setProperty(NetUtils.SERVER_PROPERTY, "http://127.0.0.1:" + gateway.getAddress().getPort());
        // Without a body, the error code comes from the HTTP status and the trace id is "-".
        assertError(send(4, API + "hotInfoByPage", apply("", "{}")), "502", "-");
        gateway.stop(0);
        System.setProperty(NetUtils.SERVER_PROPERTY, standIn);

        // With nothing listening, BaseP shows its failure toast and reports a timeout as the error
        // code.
        backend.server.stop();
        Recorder down = send(5, API + "hotInfoByPage", apply("", "{}"));
        assertTrue(down.events.contains("toast 失败"));
        assertError(down, "网络请求超时", "-");

        Recorder image = new Recorder();
        new BaseP(image, Robolectric.buildActivity(Activity.class).setup().get())
                .postImag(9, "http://health.example/userImg/a.jpg", Map.of(), "a.jpg");
        waitFor(() -> image.events.contains("finish 9"));
        // An image upload that fails reports only httpfaile and httpFinish, with no error body.
        assertEquals(Arrays.asList("faile 9", "finish 9"), image.events);
    }

    @Test
    public void serverSettingRedirectsOnlyWhileSet() throws Exception {
        assertEquals("SYS000001", send(0, "http://service.example/rs/ulogin", login(BackendRule.PASSWORD)).code);
        // With both the server property and the proxy host cleared, the same login no longer
        // reaches the local server.
        System.clearProperty(NetUtils.SERVER_PROPERTY);
        System.clearProperty("http.proxyHost");
        Recorder direct = send(0, "http://service.example/rs/ulogin", login(BackendRule.PASSWORD));
        // The recorded events are the failure message, so a wrong result shows what BaseP did
        // call.
        assertFalse(direct.events.toString(), direct.events.contains("data 0"));
    }

    private static Map<String, Object> login(String password) throws Exception {
        return Map.of("userName", BackendRule.PHONE, "passwd", MD5Encoder.EncoderByMd5(password));
    }

    private static Map<String, Object> apply(String token, String applyData) {
        return Map.of("token", token, "applyData", applyData);
    }

    /**
     * Each request gets a new Recorder and Activity, and the test waits for httpFinish with that
     * request code, which ends every case above.
     */
    private static Recorder send(int requestCode, String url, Map<String, Object> map) {
        Recorder view = new Recorder();
        new BaseP(view, Robolectric.buildActivity(Activity.class).setup().get()).post(requestCode, url, map);
        waitFor(() -> view.events.contains("finish " + requestCode));
        return view;
    }

    private static void assertError(Recorder view, String errCode, String traceId) {
        assertEquals(errCode, view.error.getErrCode());
        assertEquals(traceId, view.error.getTraceId());
    }

    /**
     * Records each BaseV callback as "kind requestCode" and keeps the last code, data and error
     * body for the assertions.
     */
    private static class Recorder implements BaseV {
        final List<String> events = new ArrayList<>();
        Object code;
        Object data;
        ErrorBody error;

        public void returnData(int c, Object code, Object data) {
            events.add("data " + c);
            this.code = code;
            this.data = data;
        }

        public void returnErrorBody(int c, ErrorBody error) {
            events.add("error " + c);
            this.error = error;
        }

        /**
         * No test expects this callback, so a "new" event would show up as a mismatch in the event
         * lists.
         */
        public void returnDataNew(int c, Object bean) { events.add("new " + c); }

        public void httpfaile(int c) { events.add("faile " + c); }

        public void httpFinish(int c) { events.add("finish " + c); }

        public void showShortToast(Object o) { events.add("toast " + o); }
    }
}
