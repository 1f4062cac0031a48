/*
 * Lets the user choose how to log in or register. The personal button logs in automatically when a
 * user is saved, and otherwise opens LoginActivity. The enterprise button opens LoginActivity with
 * a type extra. The registration text opens RegisterActivity. Automatic login uses the same two
 * requests as the splash screen: code 0 posts the name and MD5 password, and on the success code
 * returnData stores the token and sends request 1 for the person info. Reply 1 fills DataCenter,
 * opens HomePageActivity and finishes this screen. The username field carries the name between the
 * steps.
 */
package llbt.ccb.com.ccbsmea.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.manager.AppManager;
import llbt.ccb.com.ccbsmea.page.login.bean.PersonMessage;
import llbt.ccb.com.ccbsmea.utils.MD5Encoder;
import llbt.ccb.com.ccbsmea.utils.Utils;

public class LoginModleChooseActivity extends BaseActivity {


    //个人登录
    private Button geren_login;
    //企业登录
    private Button qiye_login;
    //检查登录
    private Button jianguan_login;
    //游客登录
    private Button tourst_login;
    //注册界面
    private TextView registrt_tv;


    //用户名
    private String username;

    //密码
    private String password;

    //登录url
    private String login_url =  "ulogin";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choose);
        getBackgroundLayout().setTitleBarVisible(false);

        // Registers with AppManager, the same call LoginActivity makes in onCreate.
        AppManager.getAppManager().addActivity(this);

        jianguan_login = (Button) findViewById(R.id.jianguan_login);
        // The listener is set but its body is empty, so a tap has no effect.
        jianguan_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        qiye_login = (Button) findViewById(R.id.qiye_login);
        qiye_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Adds the extra "type" with the value "qiye" before opening LoginActivity.
                intent.putExtra("type","qiye");
                intent.setClass(LoginModleChooseActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });


        geren_login = (Button) findViewById(R.id.geren_login);
        geren_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With at least one saved user, the first one is logged in directly and the login
                // form is skipped.
                if (Utils.getList(LoginModleChooseActivity.this).size() > 0){

                    // Both values go into fields, because returnData and httpRequest read username
                    // rather than an argument.
                    username = Utils.getList(LoginModleChooseActivity.this).get(0).getName();

                    password = Utils.getList(LoginModleChooseActivity.this).get(0).getPassword();

                    requestLoginMessage(username,password);

                } else {
                    Intent intent = new Intent();
                    intent.setClass(LoginModleChooseActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        registrt_tv = (TextView) findViewById(R.id.registrt_tv);
        registrt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginModleChooseActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        // The tourist button is looked up, but no listener is set on it.
        tourst_login = (Button) findViewById(R.id.tourst_login);
    }

    private void requestLoginMessage(String name,String pwd) {
        Utils.getInstance().showLoadingDialog(this);
        Map<String, Object> map = new HashMap<String, Object>();
        // The value stays empty if MD5 is unavailable, and the request is sent anyway.
        String md5Pwd = "";
        try {
            md5Pwd = MD5Encoder.EncoderByMd5(pwd);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        map.put("userName", name);
        map.put("passwd", md5Pwd);
        // Request code 0 matches the login branch of returnData.
        mBaseP.post(0, "http://service.example/rs/" + login_url, map);
    }
    /**
     * Builds applyData as a JSON string holding the saved user number and sends it with the token
     * stored by returnData.
     */
    private void httpRequest() {
        Map map = new HashMap();
        map.put("userNo", username);
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("token", DataCenter.getInstance().getToken());
        map1.put("applyData", jsonmap);
        mBaseP.post(1, "http://service.example/rs/auth/personInfoQuery", map1);
    }

    @Override
    public void returnData(int requestCode, Object data, Object list) {
        Utils.getInstance().dissMissLoadingDialog();
        if (requestCode == 0) {
            // Only this exact status string leads on. In that case list holds the token that
            // httpRequest needs.
            if (data.toString().equals("SYS000001")) {
                DataCenter.getInstance().setToken(list.toString());
                DataCenter.getInstance().setUserName(username);
                httpRequest();
            }
        } else if (1 == requestCode) {
            // Reply 1's list is read as a PersonMessage. Finishing after startActivity takes this
            // screen off the back stack.
            PersonMessage personMessage = mGson.fromJson(list.toString(), PersonMessage.class);
            DataCenter.getInstance().setPersonMessage(personMessage);
            Intent intent = new Intent();
            intent.setClass(this, HomePageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        super.returnErrorBody(requestCode, errorBody);
        // On a server error, the trace id from the error body is shown in a dialog.
        Utils.getInstance().showDialog(this, errorBody.getTraceId().toString());
    }

    @Override
    public void httpfaile(int requestCode) {
        super.httpfaile(requestCode);
        // A transport failure closes the loading dialog and shows a toast, and the user stays on
        // this screen.
        Utils.getInstance().dissMissLoadingDialog();
        Toast.makeText(this, "返回数据有误", Toast.LENGTH_SHORT).show();
    }
}
