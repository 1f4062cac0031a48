/*
 * Shows the static "about us" screen: it tints the status bar with the app blue, inflates its
 * layout, sets the title and lets the back control close the activity. No data is loaded or sent.
 */
package llbt.ccb.com.ccbsmea.page.mypage.ui;

import android.os.Bundle;
import android.view.View;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

/**
 * 关于
 */

public class AboutOusActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.app_blue));
        setContentView(R.layout.activity_about_ous);
        getBackgroundLayout().setTitleText("关于我们");
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
