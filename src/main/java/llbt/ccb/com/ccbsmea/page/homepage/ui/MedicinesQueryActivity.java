/*
 * Hosts a two-tab pager for looking up a medicine or a vaccine. The flag extra from the starting
 * Intent picks the title and is handed to the manual-entry tab; the second tab is the scan-based
 * query. onCreate puts both fragments in mFragments before it creates MyPagerAdapter. The adapter
 * reads that list for its page count and pages, and reads mTitle for the tab labels, so the two
 * arrays must keep the same length and order. The tab layout is wired to the pager only after the
 * pager has its adapter.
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

import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

public class MedicinesQueryActivity extends BaseActivity implements OnTabSelectListener {

	String[] mTitle = { "手动查询", "扫码查询"};
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private MyPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private SlidingTabLayout mTabLayout;
	/**
	 * 扫码
	 */
	private static final String DECODED_CONTENT_KEY = "codedContent";
	private static final String DECODED_BITMAP_KEY = "codedBitmap";
	private static final int REQUEST_CODE_SCAN = 0;
	private String itemFlag,titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_blue));		
		setContentView(R.layout.activity_myitem);
		itemFlag = getIntent().getStringExtra("flag");
		
		// Flag "1" titles the screen for medicines and "2" for vaccines; any other value leaves
		// titleName null. The switch needs a non-null flag extra.
		switch (itemFlag) {
		case "1":
			titleName="查药品";
			break;
		case "2":
			titleName="查疫苗";
			break;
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

		// Only the manual-entry fragment receives the flag, which switches its labels to the
		// vaccine wording.
		mFragments.add(MedicinesQueryFragment.getInstance(itemFlag));
		mFragments.add(new MedicinesQueryFragment2());

		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setViewPager(mViewPager);
		mTabLayout.setOnTabSelectListener(this);

	}
	/**
	 * Serves the instances already held in mFragments, so getItem returns the same fragment for a
	 * position every time instead of building a new one.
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
	/**
	 * The listener is registered, but selecting or reselecting a tab does nothing beyond what the
	 * pager already does.
	 */
	@Override
	public void onTabSelect(int position) {

	}

	@Override
	public void onTabReselect(int position) {

	}
}
