/*
 * Hosts a two-tab pager: the first tab is SelfMotionScanMainFragment and the second is
 * HandOperationScanMainFragment, labelled by mTitle in the same order. The title starts as the
 * medicine text and changes only when the flag extra is "1" or "2". MyPagerAdapter reads
 * mFragments and mTitle by position, so both must have the same length. The flag affects only the
 * title and is not passed to either fragment.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.yayandroid.locationmanager.helper.StringUtils;

import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

public class PutScanMainActivity extends BaseActivity implements  OnTabSelectListener  {
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	String[] mTitle = { "扫码查询", "手动输入"};
	private MyPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private SlidingTabLayout mTabLayout;
	/**
	 * The default title covers a missing or empty flag and any value other than "1" or "2".
	 */
	private String itemFlag,titleName="查药品";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.put_scan_main_activity);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_blue));		
		itemFlag = getIntent().getStringExtra("flag");


		// Skipping the switch for an empty flag keeps the default title.
		if(!StringUtils.isEmpty(itemFlag)){
			switch (itemFlag) {
				case "1":
					titleName="查药品";
					break;
				case "2":
					titleName="查疫苗";
					break;
			}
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

		mFragments.add(new SelfMotionScanMainFragment());
		mFragments.add(new HandOperationScanMainFragment());

		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setViewPager(mViewPager);
		mTabLayout.setOnTabSelectListener(this);
	}

	/**
	 * Registered with the tab layout, but tab selection and reselection need no extra handling.
	 */
	@Override
	public void onTabSelect(int position) {

	}

	@Override
	public void onTabReselect(int position) {

	}


	/**
	 * Returns the fragments built in onCreate rather than creating new ones, so each page keeps
	 * the same instance.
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
