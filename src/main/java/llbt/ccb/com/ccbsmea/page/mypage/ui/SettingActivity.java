/*
 * Builds the settings screen, where the user can log out or clear the app cache. On creation it
 * sets the status bar colour, registers itself with AppManager, fills the cache-size label from
 * CleanMessageUtil and wires two dialogs through the shared Utils instance. Confirming logout
 * empties the stored user list, blanks the user name in DataCenter, starts the login choice screen
 * and then calls AppExit. Confirming the cache clear wipes the cache and refreshes the label.
 */
package llbt.ccb.com.ccbsmea.page.mypage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.manager.AppManager;
import llbt.ccb.com.ccbsmea.page.login.LoginModleChooseActivity;
import llbt.ccb.com.ccbsmea.page.mypage.util.CleanMessageUtil;
import llbt.ccb.com.ccbsmea.utils.MessageDialog;
import llbt.ccb.com.ccbsmea.utils.Utils;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

public class SettingActivity extends BaseActivity {
    private Button queryBtn;
    private Context context;
    private TextView cacheTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_blue));
        setContentView(R.layout.activity_setting);
        AppManager.getAppManager().addActivity(this);
        context = this;
        getBackgroundLayout().setTitleText("设置");
        getBackgroundLayout().setRightText("  ");
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryBtn = (Button) findViewById(R.id.query);
        cacheTotal = (TextView) findViewById(R.id.totalM);
        // Starts empty, so the label shows blank text if the size lookup throws.
        String totalCacheSize = "";
        try {
            totalCacheSize = CleanMessageUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cacheTotal.setText(totalCacheSize);
        // Handler for the right-hand button of the logout dialog, which Utils passes straight to
        // setNoOnclickListener. The login screen is started before AppExit is called, with this
        // activity still as the source context.
        MessageDialog.onNoOnclickListener rightOclick = new MessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                Utils.getInstance().clearList(context);
                DataCenter.getInstance().setUserName("");
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, LoginModleChooseActivity.class);
                startActivity(intent);
                AppManager.getAppManager().AppExit(SettingActivity.this);
            }
        };
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No left listener is needed here, because showDialog2Btn binds its own handler to
                // the left button and that handler only dismisses the dialog.
                Utils.getInstance().showDialog2Btn(context, "退出后您将无法查询药品", "留下", "退出", null, rightOclick);
            }
        });
        LinearLayout ll_claer = (LinearLayout) findViewById(R.id.ll_clear);
        ll_claer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog2Btn2 attaches both listeners unchanged, so each one must close the
                // dialog itself through dissDialog2Btn, which dismisses the dialog Utils created
                // last.
                Utils.getInstance().showDialog2Btn2(context, "是否清除缓存", "确定", "取消", new MessageDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        CleanMessageUtil.clearAllCache(getApplicationContext());
                        try {
                            // The size is re-read after the clear so the label shows what remains.
                            // If the lookup throws, dissDialog2Btn is skipped and the dialog stays
                            // open.
                            cacheTotal.setText(CleanMessageUtil.getTotalCacheSize(SettingActivity.this));
                            Utils.getInstance().dissDialog2Btn();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new MessageDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        Utils.getInstance().dissDialog2Btn();
                    }
                });
            }
        });
    }
}
