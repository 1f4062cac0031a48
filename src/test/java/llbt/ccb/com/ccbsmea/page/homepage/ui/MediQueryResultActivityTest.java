/*
 * Drives MediQueryResultActivity under Robolectric in two ways. query() stores DRUG as
 * DataCenter's current code and waits until the screen shows the product name fetched from the
 * BackendRule backend. show() hands over a ready MedResultList in the "medResultList" extra, so
 * the display rules are checked with no sign-in and no waiting. Text is read through
 * QueryTest.text, while badges and icons are compared by the drawable resource id their shadows
 * record. The collect test needs the order signIn, query, click, then polling the favourites the
 * backend holds for BackendRule.PHONE.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import static llbt.ccb.com.ccbsmea.BackendRule.waitFor;
import static llbt.ccb.com.ccbsmea.page.homepage.ui.QueryTest.DRUG;
import static llbt.ccb.com.ccbsmea.page.homepage.ui.QueryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import llbt.ccb.com.ccbsmea.BackendRule;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.page.homepage.bean.MedResultList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The query result screen: product details, display rules, collect and uncollect. */
@RunWith(RobolectricTestRunner.class)
public class MediQueryResultActivityTest {
    /**
     * Gives each test the backend that signIn, favourites and the waits rely on.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsQueriedProduct() throws Exception {
        backend.signIn();
        // An empty intent carries no favourite ID, so the screen starts from the code that query()
        // puts in DataCenter.
        MediQueryResultActivity activity = query(new Intent());

        assertEquals("华康示例制药有限公司", text(activity, R.id.med_Company));
        assertEquals("追溯码：" + DRUG, text(activity, R.id.med_Code));
        assertEquals("生产日期:2025年03月01日", text(activity, R.id.product_time));
        assertEquals("有效期至:2030年02月28日", text(activity, R.id.priord_time));
        // The warranty and sale badges are checked by both their text and their background
        // drawable, because the colour carries the status.
        assertBadge(activity, R.id.med_production_date, "质保期内", R.drawable.btn_shap_green);
        assertBadge(activity, R.id.med_statue, "在售", R.drawable.btn_shap_green);
        assertEquals("1次", text(activity, R.id.check_time));
        assertEquals("0.25g*24粒/盒", text(activity, R.id.prepnSpec));
        assertEquals("国药准字H00000011", text(activity, R.id.approveNo));
        assertEquals("0.25g", text(activity, R.id.sprepnSpectr));
        assertEquals("化学药品", text(activity, R.id.prepnType2));
    }

    @Test
    public void collectThenUncollect() throws Exception {
        backend.signIn();
        MediQueryResultActivity activity = query(new Intent());
        ImageView icon = activity.findViewById(R.id.collect_image);
        icon.performClick();
        // Collecting finishes asynchronously, so the test polls until the icon turns into the
        // collected image before it reads the backend.
        waitFor(() -> icon(icon) == R.mipmap.collect_img);
        List<Map<String, Object>> favourites = backend.server.favourites(BackendRule.PHONE);
        assertEquals(DRUG, favourites.get(0).get("CURCODE"));

        // Reopening with the stored favourite's ID must show the collected icon as soon as the
        // name has loaded, with no click.
        MediQueryResultActivity again = query(new Intent().putExtra("ID", (Integer) favourites.get(0).get("ID")));
        ImageView icon2 = again.findViewById(R.id.collect_image);
        assertEquals(R.mipmap.collect_img, icon(icon2));
        icon2.performClick();
        waitFor(() -> icon(icon2) == R.mipmap.uncollent_img);
        assertTrue(backend.server.favourites(BackendRule.PHONE).isEmpty());
        // Uncollecting also raises DataCenter's refresh flag, which this line checks alongside the
        // emptied favourites list.
        assertTrue(DataCenter.getInstance().isRefresh());
    }

    @Test
    public void warrantyStatusAndDateDisplayRules() {
        MedResultList recalled = new MedResultList();
        recalled.setZbstatus("0");
        recalled.setCodeStatus("已召回");
        // Empty dates render as "-" after their label, e.g. "生产日期:-", instead of a formatted date.
        recalled.setProduceDate("");
        recalled.setExprieDate("");
        // A count of "3" is shown as "3次"; with no count set, the second case below shows "-次".
        recalled.setVcount("3");
        MediQueryResultActivity activity = show(recalled);
        assertBadge(activity, R.id.med_production_date, "非质保期内", R.drawable.btn_shap_red);
        assertBadge(activity, R.id.med_statue, "已召回", R.drawable.btn_shap_red);
        assertEquals("生产日期:-", text(activity, R.id.product_time));
        assertEquals("有效期至:-", text(activity, R.id.priord_time));
        assertEquals("3次", text(activity, R.id.check_time));

        // Empty warranty and code statuses both fall back to "-" on a gray badge, not to either
        // coloured state.
        MedResultList blank = new MedResultList();
        blank.setZbstatus("");
        blank.setCodeStatus("");
        activity = show(blank);
        assertBadge(activity, R.id.med_production_date, "-", R.drawable.btn_shap_gray3);
        assertBadge(activity, R.id.med_statue, "-", R.drawable.btn_shap_gray3);
        assertEquals("-次", text(activity, R.id.check_time));
    }

    private static MediQueryResultActivity query(Intent intent) {
        // The code must be set before the activity is built, because the screen reads it while it
        // sets up.
        DataCenter.getInstance().setCode(DRUG);
        intent.setClass(RuntimeEnvironment.getApplication(), MediQueryResultActivity.class);
        MediQueryResultActivity activity = Robolectric.buildActivity(MediQueryResultActivity.class, intent).setup().get();
        // The product name is the last thing to appear, so once it matches, the fields asserted
        // afterwards are filled.
        waitFor(() -> "阿莫西林胶囊".equals(text(activity, R.id.med_Name)));
        return activity;
    }

    /**
     * The activity renders the passed bean directly, so its views can be read right after setup.
     */
    private static MediQueryResultActivity show(MedResultList result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediQueryResultActivity.class)
                .putExtra("medResultList", result);
        return Robolectric.buildActivity(MediQueryResultActivity.class, intent).setup().get();
    }

    private static void assertBadge(MediQueryResultActivity activity, int id, String text, int background) {
        TextView view = activity.findViewById(id);
        assertEquals(text, view.getText().toString());
        // The background is compared by the resource it was created from, e.g.
        // R.drawable.btn_shap_red for a recalled code.
        assertEquals(background, shadowOf(view.getBackground()).getCreatedFromResId());
    }

    /**
     * Gives the resource id the ImageView's current drawable was created from, so icon state can
     * be polled in waitFor.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
