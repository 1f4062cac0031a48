/*
 * Shows the user agreement. On creation it posts request code 111 and renders the HTML text
 * returned in resultData into the content view. Each outcome handled here (a successful reply, an
 * error body or a network failure) closes the loading dialog the request opened.
 */
package llbt.ccb.com.ccbsmea.page.login;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.utils.Utils;

public class UserAgreementActivity extends BaseActivity {

   private TextView contentTv;
   private String agreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        getBackgroundLayout().setTitleText("用户协议");
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentTv = (TextView) findViewById(R.id.content);
        // contentTv must be found before the request is sent, because the reply handler writes
        // into it.
        initData();
    }
    private void initData() {
        requestAgreement();
    }

    private void requestAgreement() {
        Utils.getInstance().showLoadingDialog(this);
        Map<String ,Object > map1 =new HashMap<>();
        map1.put("", "");
        mBaseP.post(111, "http://health.example/rs/userAgreement/getUserAgreement", map1);
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        // On an error body the content view keeps its empty state; only the dialog is closed.
        super.returnErrorBody(requestCode, errorBody);
        Utils.getInstance().dissMissLoadingDialog();
    }

    @Override
    public void httpfaile(int requestCode) {
        super.httpfaile(requestCode);
        Utils.getInstance().dissMissLoadingDialog();
    }

    @Override
    public void returnData(int requestCode, Object data, Object resultData) {
        super.returnData(requestCode, data, resultData);
        Utils.getInstance().dissMissLoadingDialog();
        if (requestCode == 111) {
            // A null or empty result leaves the view unchanged. Otherwise the text is parsed as
            // HTML, so its markup shows as styled text.
            if (resultData == null || "".equals(resultData)){
                return;
            }else{
                contentTv.setText(Html.fromHtml(resultData.toString()));
            }
        }
    }
}
