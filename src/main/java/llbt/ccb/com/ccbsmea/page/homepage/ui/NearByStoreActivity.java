/*
 * Shows the nearby-pharmacy screen. It tints the status bar with app_blue, inflates
 * activity_near_by_store, sets the title and makes the back control finish the activity; no data
 * is loaded here.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.os.Bundle;
import android.view.View;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

public class NearByStoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_blue));		
		setContentView(R.layout.activity_near_by_store);

		getBackgroundLayout().setTitleText("附近药店");
		getBackgroundLayout().setBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
