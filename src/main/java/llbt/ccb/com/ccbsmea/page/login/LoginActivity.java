/*
 * Handles personal login by phone number and password. initView looks up the fields, caps the
 * phone input at 11 characters and masks the password. Then initData pre-fills the first saved
 * user and keeps the login button enabled only while both fields are non-empty. A click validates
 * through checkInput and then runs the same two-step exchange as the splash screen. On the login
 * reply the token is stored and the user is saved, then the person info request (code 1) runs.
 * That reply fills DataCenter and opens HomePageActivity.
 */
package llbt.ccb.com.ccbsmea.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.base.RegularString;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.manager.AppManager;
import llbt.ccb.com.ccbsmea.page.login.bean.PersonMessage;
import llbt.ccb.com.ccbsmea.page.login.bean.User;
import llbt.ccb.com.ccbsmea.utils.MD5Encoder;
import llbt.ccb.com.ccbsmea.utils.Utils;

/**
 * Title: LoginActivity
 * Description: 个人登录页面
 */
public class LoginActivity extends BaseActivity {
    private EditText username;
    private TextView user_agreement;
    private EditText passward;
    private CheckBox remember;
    private Button login;
    private String userName;
    private String passwdString;

    /**
     * Starts empty for each instance. Every successful login appends a User, and the whole list is
     * saved, so repeated logins in one instance add repeated entries.
     */
    private ArrayList<User> userlist = new ArrayList<>();
    private String login_url = "ulogin";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        AppManager.getAppManager().addActivity(this);
        getBackgroundLayout().setTitleText("    ");
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    /**
     * Checks run in order, and the first failure shows its dialog and returns false. For example,
     * an empty phone field reports only that, even if the password is also empty.
     */
    private boolean checkInput() {
        boolean isRight = false;
        String userString = username.getText().toString();
        String passString = passward.getText().toString();

        if (userString.isEmpty()) {
            Utils.getInstance().showDialog(this, "请输入手机号");
        } else if (!Utils.isPassword(userString, RegularString.userRegularString)) {
            Utils.getInstance().showDialog(this, "手机号格式有误");
        } else if (passString.isEmpty()) {
            Utils.getInstance().showDialog(this, "请输入登陆密码");
        } else {
            isRight = true;
        }
        return isRight;
    }

    private void initView() {
        username = (EditText) findViewById(R.id.username);
        user_agreement = (TextView) findViewById(R.id.user_agreement);
        // The length filter stops typing past 11 characters, the length of a mainland mobile
        // number.
        username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        passward = (EditText) findViewById(R.id.passward);
        passward.setTransformationMethod(PasswordTransformationMethod.getInstance());
        remember = (CheckBox) findViewById(R.id.remember);
        login = (Button) findViewById(R.id.login);

        initData();
    }

    private void initData() {
        // Pre-fills from the first saved user, the same entry that the splash and choice screens
        // use.
        if (Utils.getList(this).size() > 0) {
            username.setText(Utils.getList(this).get(0).getName());
            passward.setText(Utils.getList(this).get(0).getPassword());
        }
        // The initial button state must be set here, because the watchers are added later and do
        // not fire for the setText calls above.
        if (username.getText().toString().length() > 0 && passward.getText().toString().length() > 0) {
            login.setBackground(getResources().getDrawable(R.drawable.btn_shap_blue));
            login.setEnabled(true);
        } else {
            login.setBackground(getResources().getDrawable(R.drawable.btn_shap_gray2));
            login.setEnabled(false);
        }
        // Both watchers apply the same rule, so a change to either field re-checks both.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passward.getText().toString().length() > 0 && username.getText().toString().length() > 0) {
                    login.setBackground(getResources().getDrawable(R.drawable.btn_shap_blue));
                    login.setEnabled(true);
                } else {
                    login.setBackground(getResources().getDrawable(R.drawable.btn_shap_gray2));
                    login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passward.getText().toString().length() > 0 && username.getText().toString().length() > 0) {
                    login.setBackground(getResources().getDrawable(R.drawable.btn_shap_blue));
                    login.setEnabled(true);
                } else {
                    login.setBackground(getResources().getDrawable(R.drawable.btn_shap_gray2));
                    login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Format checks run only on click. The watchers look only at whether the fields
                // are empty.
                if (checkInput()) {
                    requestLoginMessage();
                }
            }
        });
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });
    }

    private void requestLoginMessage() {
        Utils.getInstance().showLoadingDialog(this);
        userName = username.getText().toString();
        try {
            // On an exception, passwdString keeps its earlier value, null on the first attempt,
            // and the request is still sent.
            passwdString = MD5Encoder.EncoderByMd5(passward.getText()
                    .toString());
        } catch (Exception e) {
            Log.d("wdk", e.toString());
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userName", userName);
        map.put("passwd", passwdString);
        // Request code 0 selects the login branch of returnData.
        mBaseP.post(0, "http://service.example/rs/" + login_url, map);
    }

    /**
     * Wraps the user number as a JSON string in applyData, next to the token saved by returnData.
     */
    private void httpRequest(String userName) {
        Map map = new HashMap();
        map.put("userNo", userName);
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map);
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("token", DataCenter.getInstance().getToken());
        map1.put("applyData", jsonmap);
        mBaseP.post(1, "http://service.example/rs/auth/personInfoQuery", map1);
    }

    @Override
    public void returnData(int requestCode, Object data, Object list) {
        Utils.getInstance().dissMissLoadingDialog();
        if (requestCode == 0) {
            // Only this exact status string counts as success. Any other value closes the dialog
            // and nothing else happens.
            if (data.toString().equals("SYS000001")) {
                // The token must be stored before httpRequest, which reads it from DataCenter.
                DataCenter.getInstance().setToken(list.toString());
                User user = new User();
                user.setName(username.getText().toString());
                DataCenter.getInstance().setUserName(username.getText().toString());
                // The saved password is the field text as typed, not the hash. Auto-login later
                // hashes it again before sending.
                user.setPassword(passward.getText().toString());
                userlist.add(user);
                // Saving here makes the next launch of the splash or choice screen log this user
                // in automatically.
                Utils.setList(userlist, this);
                httpRequest(username.getText().toString());
            }
        } else if (1 == requestCode) {
            // Reply 1's list is parsed as a PersonMessage for DataCenter before the home page
            // opens.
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
        // On a server error, the trace id from the error body is shown in a dialog.
        Utils.getInstance().showDialog(this, errorBody.getTraceId().toString());
    }
}
