/*
 * Exercises SearchActivity's history and suggestion lists by reading the labels of the views in
 * their flow layouts. search() types a term and presses cancle_tv to submit it, and type() only
 * enters text, which filters the history. Every step idles the main looper so list updates have
 * been applied before reading. Opening a second SearchActivity shows that the history outlives the
 * activity that wrote it.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import llbt.ccb.com.ccbsmea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen: stored history without duplicates, its filter, the bin and the suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void historyStoredOnceFilteredAndCleared() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        // On open, the suggestion list (id_flowlayout2) holds these seven entries in this order.
        assertEquals(Arrays.asList("阿莫西林", "哈药集团", "感康", "感冒药", "东阿阿胶", "阿莫西林胶囊", "哈根达斯"),
                tags(activity, R.id.id_flowlayout2));

        search(activity, "阿莫西林");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        assertEquals("阿莫西林", ((TextView) activity.findViewById(R.id.search_content)).getText().toString());
        // A term with surrounding spaces counts as the same entry, so the history still lists
        // "阿莫西林" only once.
        search(activity, " 阿莫西林 ");
        search(activity, "感冒药");
        assertEquals(Arrays.asList("阿莫西林", "感冒药"), tags(activity, R.id.id_flowlayout));
        type(activity, "阿");
        // Typing "阿" keeps "阿莫西林" and drops "感冒药", so the history list shows only entries that
        // match the typed text.
        assertEquals(Arrays.asList("阿莫西林"), tags(activity, R.id.id_flowlayout));

        SearchActivity reopened = Robolectric.setupActivity(SearchActivity.class);
        // The reopened screen loads its history asynchronously, so the looper is idled before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("阿莫西林", "感冒药"), tags(reopened, R.id.id_flowlayout));
        reopened.findViewById(R.id.del_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tags(reopened, R.id.id_flowlayout).size());
    }

    /**
     * Pressing cancle_tv after typing submits the search: the result layout is shown with the term
     * as its content.
     */
    private static void search(SearchActivity activity, String text) {
        type(activity, text);
        activity.findViewById(R.id.cancle_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_tv)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the label of every child in the given layout, in display order.
     */
    private static List<String> tags(SearchActivity activity, int id) {
        ViewGroup layout = activity.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
