/*
 * Shows a swipeable three-page introduction and leaves it for the login choice screen once the
 * last page is tapped. onCreate locks portrait, finds the pager and then calls initViewPager,
 * which builds one full-size ImageView per guide picture and hands the list to GuidePageAdapter.
 * Each page gets a view id from image_ids and a shared kind of click listener, and that listener
 * acts only on the third page's id.
 */
package llbt.ccb.com.ccbsmea.page.homepagebefore;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.page.login.LoginModleChooseActivity;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    private ViewPager vp;
    private int[] imageIdArray;
    private List<View> viewList;
    private LinearLayout viewpager_layout;
    private ImageView imageView;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * View ids given to the pages in order, so index i here must line up with index i of
     * imageIdArray.
     */
    private int[] image_ids = {R.id.pager_image1, R.id.pager_image2, R.id.pager_image3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        vp = (ViewPager) findViewById(R.id.guide_vp);
        viewpager_layout = (LinearLayout) findViewById(R.id.viewpager_layout);
        // The layout is disabled right after lookup, before the pager is filled.
        viewpager_layout.setEnabled(false);

        initViewPager();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initViewPager() {
        // Three pictures are paired with the three ids in image_ids by index. A fourth picture
        // without a fourth id would throw at setId.
        imageIdArray = new int[]{R.mipmap.guid_img_1, R.mipmap.guid_img_2, R.mipmap.guid_img_3};
        viewList = new ArrayList<>();// 将要分页显示的View装入数组中

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int mImageViewLength = imageIdArray.length;
        for (int i = 0; i < mImageViewLength; i++) {
            // The imageView field is overwritten on every pass, so after the loop it holds only
            // the last page.
            imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setBackgroundResource(imageIdArray[i]);
            imageView.setId(image_ids[i]);
            imageView.setOnClickListener(new pagerImageOnClick());
            viewList.add(imageView);

        }

        vp.setAdapter(new GuidePageAdapter(viewList));
        // This activity is the page listener, but its three callbacks are empty, so paging
        // triggers no extra work.
        vp.setOnPageChangeListener(this);

    }

    private class pagerImageOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()){

                // Only the third page reacts to a tap. Taps on the first two pages fall through
                // the switch and do nothing.
                case R.id.pager_image3:
                    startActivity(new Intent(GuideActivity.this, LoginModleChooseActivity.class));
                    // Finishing removes the guide from the back stack, so Back from the login
                    // choice does not return here.
                    finish();
                    break;
            }
        }
    }
}
