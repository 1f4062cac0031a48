/*
 * Shows a fixed "medicine not found" screen for a query. It reuses the activity_near_by_store
 * layout, makes its query button visible, and sets the empty-state picture, the message and the
 * title 查询结果. Back closes the screen.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

public class MediQueryResultEmptyActivity extends BaseActivity {
    private ImageView img;
    private TextView tv;
    private Button refreshBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.app_blue));
        setContentView(R.layout.activity_near_by_store);
        refreshBtn= (Button) findViewById(R.id.query_btn);

        img=findViewById(R.id.img);
        tv=findViewById(R.id.tv);
        // The button is only made visible here, and no click listener is set in this class.
        refreshBtn.setVisibility(View.VISIBLE);
        img.setImageResource(R.mipmap.empty_pic_new);
        tv.setText("未找到您要查询的药品");
        getBackgroundLayout().setTitleText("查询结果");
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
