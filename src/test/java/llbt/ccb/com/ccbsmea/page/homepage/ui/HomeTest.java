/*
 * Drives the home list, banner, shortcuts, notice list, detail screen and three static pages under
 * Robolectric against the local server from BackendRule. home() signs in, opens HomePageActivity
 * and waits until DataCenter holds the notice list, which the first page load fills. Paging is
 * exercised by dragging the ListView with real touch events. The number of shown dialogs stands in
 * for requests made, since each request shows a loading dialog. Helpers count rows without header
 * and footer views and read a row's title from its adapter view.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static llbt.ccb.com.ccbsmea.BackendRule.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.page.mypage.ui.AboutOusActivity;
import llbt.ccb.com.ccbsmea.utils.HttpDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The home list, its detail and notice screens, and the static pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void homeListNoticesBannerAndFunctions() throws Exception {
        HomePageActivity activity = home();
        ListView list = activity.findViewById(R.id.listview);
        // The first page holds 10 items, and its extra load-more row does not count as a data row.
        assertEquals(10, rows(list));
        assertFalse("the load-more row takes no taps", list.getAdapter().isEnabled(list.getCount() - 1));
        assertEquals("正确储存胰岛素", rowTitle(list, 0));
        assertEquals("* 用户服务协议更新公告", text(activity, R.id.text_public_01));
        assertEquals("* 新增疫苗追溯查询功能的公告", text(activity, R.id.text_public_02));

        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_normal)).getChildAt(0);
        assertEquals(0, banner.getCurrentItem());
        // The banner moves on by itself, and 3100 ms of looper time is enough for one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, banner.getCurrentItem());

        // Both scan shortcuts open the same screen, told apart by the "flag" extra.
        assertEquals("1", assertOpens(activity, R.id.home_fun1, PutScanMainActivity.class).getStringExtra("flag"));
        assertEquals("2", assertOpens(activity, R.id.home_fun2, PutScanMainActivity.class).getStringExtra("flag"));
        assertOpens(activity, R.id.home_fun3, RealTimeTracingActivity.class);
        assertOpens(activity, R.id.home_fun4, NearByStoreActivity.class);
        assertOpens(activity, R.id.more_public_message, PublicMessageActivity.class);
        assertOpens(activity, R.id.search_tv, SearchActivity.class);
    }

    @Test
    public void listEndLoadsNextPageOnceThenStops() throws Exception {
        ListView list = home().findViewById(R.id.listview);
        // An expired token makes the next page load fail, and the failure is seen as an
        // HttpDialog.
        DataCenter.getInstance().setToken("expired");
        scrollToEnd(list);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HttpDialog);
        // After signing in again, scrolling to the end retries the same page, and 4 more items
        // arrive, making 14 rows.
        backend.signIn();
        scrollToEnd(list);
        waitFor(() -> rows(list) == 14);
        assertEquals("如何通过追溯码辨别药品真伪", rowTitle(list, 13));

        int dialogs = ShadowDialog.getShownDialogs().size();
        // Scrolling again after the second page must not show a new dialog within 500 ms.
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("no further request", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(14, rows(list));
    }

    @Test
    public void scrollBeforeTheFirstPageAsksForNothing() {
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The scroll-state callback is called directly, since there is no first page to drag
        // through before any reply.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no loading dialog, so no request", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void detailShowsContentAndTitle() throws Exception {
        backend.signIn();
        // Without a "form" extra, the detail screen shows the hot-info title. With form set to
        // "gonggao", it shows the notice title.
        assertDetail(new Intent().putExtra("id", "1001"), "热点资讯", "<h3>如何通过追溯码辨别药品真伪</h3>");
        assertDetail(new Intent().putExtra("id", "2003").putExtra("form", "gonggao"), "公告", "<h3>用户服务协议更新公告</h3>");
    }

    @Test
    public void noticeListShowsLoadedNoticesAndOpensOne() throws Exception {
        home();
        // The notice screen reads the notices that home() left in DataCenter and makes no request
        // of its own.
        PublicMessageActivity activity = Robolectric.setupActivity(PublicMessageActivity.class);
        ListView list = activity.findViewById(R.id.public_listview);
        assertEquals(3, rows(list));
        assertEquals("用户服务协议更新公告", rowTitle(list, 0));

        // Position 1 is the second notice, whose id is "2002".
        list.performItemClick(null, 1, 1);
        Intent next = waitForStarted(activity);
        assertEquals(HotInformationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2002", next.getStringExtra("id"));
        assertEquals("gonggao", next.getStringExtra("form"));
    }

    @Test
    public void staticPagesShowTitleAndCloseOnBack() {
        assertTitleAndBack(RealTimeTracingActivity.class, "实时追溯");
        assertTitleAndBack(NearByStoreActivity.class, "附近药店");
        assertTitleAndBack(AboutOusActivity.class, "关于我们");
    }

    private HomePageActivity home() throws Exception {
        backend.signIn();
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Waiting for the notice list means the home screen's first replies have been handled.
        waitFor(() -> DataCenter.getInstance().getPublicmessageList() != null);
        return activity;
    }

    private static void assertDetail(Intent intent, String title, String content) {
        Activity activity = Robolectric.buildActivity(HotInformationDetailActivity.class, intent).setup().get();
        assertEquals(title, text(activity, R.id.tv_title));
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wb));
        // The content is loaded asynchronously, so the test waits until the WebView has received
        // data.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.startsWith(content));
    }

    private static void assertTitleAndBack(Class<? extends Activity> type, String title) {
        Activity activity = Robolectric.setupActivity(type);
        assertEquals(title, text(activity, R.id.tv_title));
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Intent assertOpens(Activity activity, int id, Class<?> next) {
        activity.findViewById(id).performClick();
        // waitForStarted skips intents without a component, such as permission requests, and
        // returns the first real screen started.
        Intent intent = waitForStarted(activity);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // getCount includes header and footer views, so they are subtracted to count data rows
        // only.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowTitle(ListView list, int row) {
        // Adapter positions include headers, so the header count is added to turn a row number
        // into a position.
        return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.item_title)).getText().toString();
    }

    /** Drags the list upwards until its last row shows, then once more, releasing each time. */
    private static void scrollToEnd(ListView list) {
        boolean atEnd = false;
        // At most 20 drags. atEnd is read before each drag, so one more drag runs after the last
        // row shows.
        for (int i = 0; i < 20 && !atEnd; i++) {
            atEnd = list.getLastVisiblePosition() == list.getCount() - 1;
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            for (int step = 0; step <= 10; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // Each drag lasts 1000 ms of event time in 11 events, with y moving from 0.8 to
                // 0.2 of the list height. At step 5, for example, y is 0.5 of the height.
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, action, x, list.getHeight() * (0.8f - 0.06f * step), 0));
            }
            // Idling after each drag lets scroll callbacks and any load they start run before the
            // next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
