/*
 * Shows one of four list screens, chosen by the item extra, each with a drug tab and a vaccine
 * tab. onCreate maps the extra to a title and builds one MyItemFragment and one MyItemFragment2
 * that both get that title. It hands them to a pager adapter, and the sliding tab layout follows
 * that pager.
 */
package llbt.ccb.com.ccbsmea.page.mypage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.page.mypage.MyItemFragment;
import llbt.ccb.com.ccbsmea.page.mypage.MyItemFragment2;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

/**
 * 我的 -- 收藏  / 查询历史
 */

public class MyItemActivity extends BaseActivity implements OnTabSelectListener  {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private String titleName;
    /**
     * Tab labels are read by position, so their order must match the order in which fragments are
     * added to mFragments.
     */
    String[] mTitle = { "药品" , "疫苗"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_blue));
        setContentView(R.layout.activity_myitem);
        String flag = getIntent().getStringExtra("item");
        // Extra values 1 to 4 pick the title; any other value leaves titleName null, and that null
        // goes to the title bar and to both fragments.
        switch (flag){
            case "1":  titleName = getString(R.string.my_collect); break;
            case "2":  titleName = getString(R.string.query_history); break;
            case "3":  titleName = getString(R.string.my_comment); break;
            case "4":  titleName = getString(R.string.my_feedback); break;
            default: break;
        }
        getBackgroundLayout().setTitleText(titleName);
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        Fragment item1 = MyItemFragment.getInstance( "药品" , titleName);
        mFragments.add(item1);

        Fragment item2 = MyItemFragment2.getInstance("疫苗" , titleName);
        mFragments.add(item2);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The tab layout builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {
    }




    /**
     * Serves fragments from the prebuilt mFragments list instead of creating them in getItem, so
     * both tabs use the instances made in onCreate.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
