/*
 * Robolectric tests for the my page of HomePageActivity and for the MyItemActivity lists:
 * favourites, query history and a third item tab. Every test signs in first. Server state is
 * seeded by posting form requests (collect, queryProduct) that carry the token DataCenter holds.
 * Screens are then built and polled with waitFor until the fragment view or the list rows appear.
 * The helpers find fragment views through the support FragmentManager, count only data rows, and
 * fake a drag so the list's scroll listener reaches the idle state. Uncollecting goes through
 * MediQueryResultActivity while the list screen is paused. The test waits for DataCenter's refresh
 * flag before resuming and checking the reloaded rows.
 */
package llbt.ccb.com.ccbsmea.page.mypage;

import static llbt.ccb.com.ccbsmea.BackendRule.PHONE;
import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static llbt.ccb.com.ccbsmea.BackendRule.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.page.homepage.bean.MedResultList;
import llbt.ccb.com.ccbsmea.page.homepage.ui.MediQueryResultActivity;
import llbt.ccb.com.ccbsmea.page.login.bean.PersonMessage;
import llbt.ccb.com.ccbsmea.page.login.UserAgreementActivity;
import llbt.ccb.com.ccbsmea.page.mypage.bean.HistoryResultListBean;
import llbt.ccb.com.ccbsmea.page.mypage.bean.MyCollectBean;
import llbt.ccb.com.ccbsmea.page.mypage.ui.AboutOusActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.FeedbackActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.ModifyIDMessageActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.MyItemActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.SettingActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.ShareActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The my page and its favourites and history lists. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    /**
     * Two trace codes that collect and queryProduct accept. The order tests post DRUG before
     * VACCINE and expect VACCINE, the later one, in the first row.
     */
    private static final String DRUG = "81000000000000000011";
    private static final String VACCINE = "81000000000000000028";

    /**
     * Gives each test the server state (server.favourites, server.feedbacks and so on), the PHONE
     * account and the polling helpers used below.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() throws Exception {
        // post() sends DataCenter's token, and the auth paths it calls only answer a signed-in
        // user, so this must run before any seeding.
        backend.signIn();
    }

    @Test
    public void myPageShowsAccountAndOpensEachEntry() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View page = myPage(home);

        assertEquals("用户8000", text(page, R.id.account_name));
        assertEquals("当前版本：1.0.0", text(page, R.id.vision_tv));
        // ids[i] must open screens[i], and both arrays hold eight entries. The first two entries
        // both open MyItemActivity and are told apart only by the item extra.
        int[] ids = {R.id.home_fun1, R.id.home_fun2, R.id.home_fun3, R.id.home_fun4,
                R.id.more_tv1, R.id.more_tv3, R.id.more_tv5, R.id.iv_photo};
        Class<?>[] screens = {MyItemActivity.class, MyItemActivity.class, FeedbackActivity.class,
                SettingActivity.class, AboutOusActivity.class, ShareActivity.class,
                UserAgreementActivity.class, ModifyIDMessageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            // Each click is checked against the intent it started, so a click that starts nothing
            // fails here rather than in a later iteration.
            Intent next = waitForStarted(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only home_fun1 and home_fun2 pass an item, "1" and "2" (i + 1), which MyItemActivity
            // uses to choose favourites or history.
            if (i < 2) {
                assertEquals(String.valueOf(i + 1), next.getStringExtra("item"));
            }
        }
        // This entry starts no screen; it only shows a toast.
        page.findViewById(R.id.more_tv6).performClick();
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountNameKeepsAShortNameAndMarksAMissingOne() {
        // A three-character name is shown whole after the prefix. Each check builds a fresh
        // HomePageActivity so the label is read after the DataCenter change.
        DataCenter.getInstance().setUserName("abc");
        assertEquals("用户abc", text(myPage(Robolectric.buildActivity(HomePageActivity.class).setup().get()), R.id.account_name));
        // With no user name and an empty PersonMessage, the label falls back to the prefix
        // followed by "-".
        DataCenter.getInstance().setUserName(null);
        DataCenter.getInstance().setPersonMessage(new PersonMessage());
        assertEquals("用户-", text(myPage(Robolectric.buildActivity(HomePageActivity.class).setup().get()), R.id.account_name));
    }

    /**
     * linear_03 is the tab that shows MyPageFragment; the view is returned once that fragment has
     * one.
     */
    private static View myPage(HomePageActivity home) {
        home.findViewById(R.id.linear_03).performClick();
        return fragment(home, MyPageFragment.class);
    }

    @Test
    public void favouritesOpenTheirResultAndReloadAfterUncollect() throws Exception {
        // Collected in this order, so the newest-first list shows VACCINE in row 0 and DRUG in row
        // 1.
        collect(DRUG);
        collect(VACCINE);
        ActivityController<MyItemActivity> controller = openItem("1");
        ListView list = list(controller.get());
        waitFor(() -> rows(list) == 2);
        assertFalse(placeholderShown(list));
        // getCount includes the footer, so the last position is the load-more row, and its adapter
        // reports it as not enabled.
        assertFalse("the load-more row takes no taps", list.getAdapter().isEnabled(list.getCount() - 1));
        // server.favourites lists newest first, so this is VACCINE's ID, which the result screen
        // must receive in its intent.
        int id = ((Number) backend.server.favourites(PHONE).get(0).get("ID")).intValue();

        Intent result = uncollectFirst(controller, list);
        assertEquals(MediQueryResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(VACCINE, ((MedResultList) result.getSerializableExtra("medResultList")).getPiatsCode());
        assertEquals(id, result.getIntExtra("ID", 0));
        // After the uncollect and resume, the list reloads from the server, leaving only DRUG.
        waitFor(() -> rows(list) == 1);
        assertEquals(DRUG, ((MyCollectBean) list.getItemAtPosition(0)).getCurcode());
        assertEquals(1, backend.server.favourites(PHONE).size());
    }

    @Test
    public void historyListsTodaysQueries() throws Exception {
        // Set before opening history, so the check below shows that opening the history tab leaves
        // the flag for the favourites tab.
        DataCenter.getInstance().setRefresh(true);
        ListView empty = list(openItem("2").get());
        // A non-null adapter means the first load has answered, even with no rows.
        waitFor(() -> empty.getAdapter() != null);
        assertTrue(placeholderShown(empty));
        assertTrue("the favourites reload waits for the favourites tab", DataCenter.getInstance().isRefresh());
        // userNo is sent in applyData, so each query is recorded in that account's history.
        post("/rs/queryProduct", Map.of("Code", DRUG, "userNo", PHONE));
        post("/rs/queryProduct", Map.of("Code", VACCINE, "userNo", PHONE));
        // A fresh screen is opened because the first one has already loaded its empty list.
        ListView list = list(openItem("2").get());

        waitFor(() -> rows(list) == 2);
        assertFalse(placeholderShown(list));
        // History comes newest first: the VACCINE query was posted last.
        assertEquals(VACCINE, ((HistoryResultListBean) list.getItemAtPosition(0)).getJCODE());
        assertEquals(DRUG, ((HistoryResultListBean) list.getItemAtPosition(1)).getJCODE());
    }

    @Test
    public void eachTabKeepsItsOwnTitleAndTabsWithoutPagesScroll() {
        // The history instances are created after the collect ones. A title kept per instance
        // leaves the collect tabs showing their own empty tips; a title shared between instances
        // would show the history text instead.
        MyItemFragment collect = MyItemFragment.getInstance("药品", app().getString(R.string.my_collect));
        MyItemFragment2 collect2 = MyItemFragment2.getInstance("疫苗", app().getString(R.string.my_collect));
        MyItemFragment.getInstance("药品", app().getString(R.string.query_history));
        MyItemFragment2.getInstance("疫苗", app().getString(R.string.query_history));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so getView() is ready for the assertion
        // that follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, collect).commitNow();
        assertEquals(app().getString(R.string.my_collect_empty_tips), text(collect.getView(), R.id.tv));
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, collect2).commitNow();
        assertEquals("您的收藏空空如也", text(collect2.getView(), R.id.tv));

        // Item "3" has no further pages. The test uses the count of shown dialogs to detect a
        // load, since each request shows a loading dialog.
        ListView comments = list(openItem("3").get());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The listener is called directly with the idle state, the point at which a paging list
        // would request its next page.
        shadowOf(comments).getOnScrollListener().onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no loading dialog, so no request", dialogs, ShadowDialog.getShownDialogs().size());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void favouritesLoadTheNextPageAtTheEndAndStopAfterTheLast() throws Exception {
        // Twelve favourites with pages of ten: the first load shows 10 rows, and the second page
        // adds 2.
        for (int i = 0; i < 12; i++) {
            collect(DRUG);
        }
        ActivityController<MyItemActivity> controller = openItem("1");
        ListView list = list(controller.get());
        waitFor(() -> rows(list) == 10);
        // The first drag starts at the top of the list, not at its end, so it must start no load:
        // both the row count and the dialog count stay the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        drag(list);
        assertEquals(10, rows(list));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // getCount is 11 (10 rows plus the footer), so position 9 is the last data row. This
        // brings the list's end into view before the drag.
        list.setSelection(list.getCount() - 2);
        drag(list);
        waitFor(() -> rows(list) == 12);
        // There is no third page, so a drag at the end now shows no dialog and the count stays 12.
        int afterLast = ShadowDialog.getShownDialogs().size();
        list.setSelection(list.getCount() - 2);
        drag(list);
        assertEquals(afterLast, ShadowDialog.getShownDialogs().size());
        assertEquals(12, rows(list));

        // After one of the 12 is removed, the reload starts again from page one and shows 10 of
        // the remaining 11.
        uncollectFirst(controller, list);
        waitFor(() -> rows(list) == 10);
    }

    /** Opens the list's first favourite, uncollects it on its result screen and comes back. */
    private static Intent uncollectFirst(ActivityController<MyItemActivity> controller, ListView list) {
        shadowOf(list).performItemClick(0);
        // The row tap starts the result screen for that favourite; its intent is handed on to that
        // screen below.
        Intent result = waitForStarted(controller.get());
        // Pausing now means the resume after the uncollect goes through onResume, where the list
        // screen picks up the refresh flag.
        controller.pause();
        // The result screen opens for a code that is already collected, so tapping collect_image
        // removes the favourite on the server.
        Robolectric.buildActivity(MediQueryResultActivity.class, result).setup().get()
                .findViewById(R.id.collect_image).performClick();
        // The flag being set is taken as the sign that the uncollect has finished, before the list
        // screen resumes.
        waitFor(() -> DataCenter.getInstance().isRefresh());
        controller.resume();
        return result;
    }

    private static boolean placeholderShown(ListView list) {
        // The placeholder is the tv sibling inside the list's parent; isShown is true only when it
        // and all its ancestors are visible.
        return ((View) list.getParent()).findViewById(R.id.tv).isShown();
    }

    private ActivityController<MyItemActivity> openItem(String item) {
        // The item extra chooses the list: "1" favourites, "2" history, and "3" a tab without
        // further pages.
        return Robolectric.buildActivity(MyItemActivity.class,
                new Intent().putExtra("item", item)).setup();
    }

    private static View fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // A one-slot array lets the lambda hand back the view. The loop does not break, so if
        // several fragments match, the last one with a view wins.
        View[] found = new View[1];
        // Polled because fragments attach and inflate their views on later main-looper work, not
        // during the click or setup call.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ListView list(MyItemActivity activity) {
        return (ListView) fragment(activity, MyItemFragment.class).findViewById(R.id.list_view);
    }

    private static int rows(ListView list) {
        // A null adapter means nothing has loaded yet, giving 0. Otherwise the footer row is left
        // out, for example 11 positions with one footer give 10 rows.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void drag(ListView list) {
        // Pending layout and posted work run first, so the list has its size and rows before the
        // touch starts.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The finger goes down 10 px above the bottom and moves up 50 px in five 10 px steps over
        // one second, pulling the content toward its end.
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 50, 0));
        // Letting 500 ms pass runs the fling and scroll-state callbacks, and any load they post,
        // before the caller checks rows and dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void collect(String code) throws Exception {
        // LinkedHashMap keeps the six keys in this order in the JSON; all are empty except ZSM,
        // which holds the code.
        Map<String, String> cData = new LinkedHashMap<>();
        for (String key : new String[]{"YPMC", "SCQY", "ZSM", "PZWH", "ZJLX", "YPTP"}) {
            cData.put(key, key.equals("ZSM") ? code : "");
        }
        post("/api/auth/collect", Map.of("curCode", code, "cData", new Gson().toJson(cData), "userNo", PHONE));
    }

    private void post(String path, Map<String, String> applyData) throws Exception {
        // The body is form-encoded: the signed-in token plus applyData, a URL-encoded JSON text
        // built from the given map.
        backend.post(path, "token=" + DataCenter.getInstance().getToken() + "&applyData="
                + URLEncoder.encode(new Gson().toJson(applyData), "UTF-8"));
    }
}
