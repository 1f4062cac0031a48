/*
 * Acts as the launch screen: it asks for coarse location, waits two seconds, then picks the next
 * screen. firstRun sends a fresh install to GuideActivity, and a saved user to an automatic login.
 * Any other case goes to LoginModleChooseActivity. Automatic login is a two-step exchange through
 * mBaseP: request code 0 posts the name and hashed password, and on the success code returnData
 * stores the token and starts request code 1 for the person info. Reply 1 fills DataCenter and
 * opens HomePageActivity. The username field is shared between the steps.
 */
package llbt.ccb.com.ccbsmea.page.homepagebefore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import llbt.ccb.com.ccbsmea.page.login.LoginModleChooseActivity;
import llbt.ccb.com.ccbsmea.page.login.bean.PersonMessage;
import llbt.ccb.com.ccbsmea.utils.MD5Encoder;
import llbt.ccb.com.ccbsmea.utils.Utils;

public class SplashActivity extends BaseActivity {
    //用户名
    private String username;
    //密码
    private String password;
    private String login_url = "ulogin";
    /**
     * Holds the delayed firstRun post so onDestroy can cancel it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getBackgroundLayout().setTitleBarVisible(false);
        requestLocationPermission();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs two seconds after creation, so the splash layout stays visible for at least
                // that long.
                firstRun();
            }
        }, 2000);
    }

    private void firstRun() {
        SharedPreferences sharedPreferences = getSharedPreferences("FirstRun",
                Context.MODE_PRIVATE);
        // A missing key reads as true, so a new install is treated as a first run.
        Boolean first_run = sharedPreferences.getBoolean("First", true);
        if (first_run) {
            // commit writes the flag at once, before the activity finishes, so the next launch
            // goes past the guide.
            sharedPreferences.edit().putBoolean("First", false).commit();
            // 第一次启动
            Intent it = new Intent(getApplicationContext(),
                    GuideActivity.class);
            startActivity(it);
            finish();
        } else {
            // Only the first saved user is used, even if the stored list has more entries.
            if (Utils.getList(this).size() > 0) {
                username = Utils.getList(this).get(0).getName();
                password = Utils.getList(this).get(0).getPassword();
                // username is kept in the field because returnData and httpRequest read it later,
                // not the argument.
                requestLoginMessage(username, password);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginModleChooseActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending posts stops firstRun from starting another screen after this one is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void requestLocationPermission() {
        // 动态获取权限
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION};

        // 第 1 步: 检查是否有相应的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime checks apply only from Android M. Below that, permissions are granted at
            // install time.
            int permissionState = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                //将需要的权限放置到数组中
                String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION};
                //第二个参数：动态请求码
                requestPermissions(permission, 1);
            }
        }
    }

    private void requestLoginMessage(String name, String pwd) {
        Utils.getInstance().showLoadingDialog(this);
        Map<String, Object> map = new HashMap<String, Object>();
        // If MD5 is not available, the empty string is sent as passwd and the request still goes
        // out.
        String md5Pwd = "";
        try {
            md5Pwd = MD5Encoder.EncoderByMd5(pwd);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        map.put("userName", name);
        map.put("passwd", md5Pwd);
        // Request code 0 routes the reply to the login branch of returnData.
        mBaseP.post(0, "http://service.example/rs/" + login_url, map);
    }

    /**
     * The body has two parts: the token that returnData stored just before, and applyData, a JSON
     * string such as {"userNo":"13800000000"} built from the saved name.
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
            // Only this exact status string counts as a successful login. In that case list
            // carries the token.
            if (data.toString().equals("SYS000001")) {
                DataCenter.getInstance().setToken(list.toString());
                DataCenter.getInstance().setUserName(username);
                httpRequest();
            }
        } else if (1 == requestCode) {
            // The second reply's list is parsed as JSON into a PersonMessage and stored before
            // HomePageActivity opens.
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
        Utils.getInstance().dissMissLoadingDialog();
        Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
        // A refused or failed auto-login goes on to the login choice instead of staying here.
        startActivity(new Intent(this, LoginModleChooseActivity.class));
        finish();
    }

    @Override
    public void httpfaile(int requestCode) {
        // A transport failure only closes the loading dialog and shows a toast, with no
        // navigation.
        super.httpfaile(requestCode);
        Utils.getInstance().dissMissLoadingDialog();
        Toast.makeText(this, "返回数据有误", Toast.LENGTH_SHORT).show();
    }
}
