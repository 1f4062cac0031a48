/*
 * Shows one hot-information item or announcement as HTML. onCreate picks the title from the "form"
 * extra, reads the "id" extra, sends the detail request under code 111 and sets up the WebView.
 * returnDataNew takes resultData.ANN_CONTENT from the response and loads it into the WebView.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.utils.Utils;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class HotInformationDetailActivity extends BaseActivity {
    private WebView mWebView;
    private String id;
    private Map ann_contentMap;
    private String ann_content1;
    private String ann_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(HotInformationDetailActivity.this, getResources().getColor(R.color.app_blue));
        setContentView(R.layout.activity_hot_information_detail);
        String form = getIntent().getStringExtra("form");
        // The fragment's announcement taps send "gonggao"; any other value, or no extra at all,
        // gives the hot-information title.
        if (("gonggao").equals(form)) {
            getBackgroundLayout().setTitleText("公告");
        } else {
            getBackgroundLayout().setTitleText("热点资讯");
        }
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotInformationDetailActivity.this.finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        id = getIntent().getStringExtra("id");

        httpRequest();
        mWebView = (WebView) findViewById(R.id.wb);
        setWebView();

    }

    private void setWebView() {
        // JavaScript is enabled and a plain WebViewClient keeps page navigation inside this
        // WebView instead of handing links to a browser; SINGLE_COLUMN fits the content to the
        // screen width.
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true); //设置WebView是否使用预览模式加载界面。
        //禁止WebView竖直方向滚动条显示
        mWebView.setVerticalScrollBarEnabled(false);
        //禁止WebView水平方向滚动条显示
        mWebView.setHorizontalScrollBarEnabled(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        mWebView.getSettings().setJavaScriptEnabled(true); //设置支持javascript脚本
        mWebView.setWebViewClient(new WebViewClient());
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
    }

    private void httpRequest() {
        Utils.getInstance().showLoadingDialog(HotInformationDetailActivity.this);
        Map map1 = new HashMap();
        map1.put("id", id);
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        // Answered through returnDataNew under code 111, which closes the loading dialog shown
        // above.
        mBaseP.postNew(111, "http://api.example/portal/auth/hotInfoDetail", map);
    }

    @Override
    public void returnDataNew(int requestCode, Object resultData) {
        super.returnDataNew(requestCode, resultData);
        Utils.getInstance().dissMissLoadingDialog();
        // If parsing fails, ann_content keeps its earlier value, null on the first response, and
        // is still passed to the WebView; the null base URL leaves relative links in the content
        // without a base.
        try {
            JSONObject hotInfo = new JSONObject(resultData.toString());
            ann_content = (String) ((JSONObject) hotInfo.get("resultData")).get("ANN_CONTENT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWebView.loadDataWithBaseURL(null, ann_content, "text/html", "utf-8", null);
    }
}
