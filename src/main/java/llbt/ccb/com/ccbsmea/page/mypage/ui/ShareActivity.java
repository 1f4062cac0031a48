/*
 * Presents a share sheet with four share targets and a cancel row. Each target row calls
 * ShareUtils.shareWeb with the same link, title, text and image URL from Defaultcontent. The rows
 * differ only in the thumbnail drawable and the SHARE_MEDIA channel they pass. The cancel row just
 * closes the activity.
 */
package llbt.ccb.com.ccbsmea.page.mypage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.utils.umeng.Defaultcontent;
import llbt.ccb.com.ccbsmea.utils.umeng.ShareUtils;

public class ShareActivity extends Activity {

    /**
     * Rows are looked up once in onCreate; linear_01 to linear_04 are the share targets and
     * cancle_lin closes the screen.
     */
    private LinearLayout linear_01, linear_02, linear_03, linear_04, cancle_lin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        linear_01 = (LinearLayout) findViewById(R.id.linear_01);
        linear_02 = (LinearLayout) findViewById(R.id.linear_02);
        linear_03 = (LinearLayout) findViewById(R.id.linear_03);
        linear_04 = (LinearLayout) findViewById(R.id.linear_04);
        cancle_lin = (LinearLayout) findViewById(R.id.cancle_lin);

        linear_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to SHARE_MEDIA.WEIXIN with the wechart_img thumbnail, passing this
                // activity as the context; the activity is not finished after the call.
                ShareUtils.shareWeb(ShareActivity.this, Defaultcontent.url,
                        Defaultcontent.title, Defaultcontent.text,
                        Defaultcontent.imageurl, R.mipmap.wechart_img,
                        SHARE_MEDIA.WEIXIN);
            }
        });

        linear_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same content and thumbnail as the first row; only the channel changes,
                // to SHARE_MEDIA.WEIXIN_CIRCLE.
                ShareUtils.shareWeb(ShareActivity.this, Defaultcontent.url,
                        Defaultcontent.title, Defaultcontent.text,
                        Defaultcontent.imageurl, R.mipmap.wechart_img,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        linear_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to the QQ channel with the qq_img thumbnail.
                ShareUtils.shareWeb(ShareActivity.this, Defaultcontent.url,
                        Defaultcontent.title, Defaultcontent.text,
                        Defaultcontent.imageurl, R.mipmap.qq_img,
                        SHARE_MEDIA.QQ);
            }
        });

        linear_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to the SINA channel with the sina_img thumbnail.
                ShareUtils.shareWeb(ShareActivity.this, Defaultcontent.url,
                        Defaultcontent.title, Defaultcontent.text,
                        Defaultcontent.imageurl, R.mipmap.sina_img,
                        SHARE_MEDIA.SINA);
            }
        });

        cancle_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without sharing anything.
                finish();
            }
        });
    }
}
