/*
 * Drives phone-number sign-up. The user asks for an SMS code, fills in four fields and submits;
 * the screen checks them, posts the registration, then logs in with the same credentials, fetches
 * the profile and opens the home page. Each network call goes through mBaseP.post with an integer
 * request code, and the reply comes back to returnData or httpfaile, which branch on that code: 10
 * for the SMS request, 13 for registration, 0 for login and 1 for the profile query. The steps
 * must run in this order, because the login reply supplies the token that the profile query sends.
 */
package llbt.ccb.com.ccbsmea.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.HomePageActivity;
import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.base.RegularString;
import llbt.ccb.com.ccbsmea.manager.AppManager;
import llbt.ccb.com.ccbsmea.page.login.bean.PersonMessage;
import llbt.ccb.com.ccbsmea.page.login.bean.User;
import llbt.ccb.com.ccbsmea.utils.MD5Encoder;
import llbt.ccb.com.ccbsmea.utils.Utils;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Tap target for requesting the SMS code. While TimeCount runs it shows the seconds left and
     * cannot be clicked.
     */
    private TextView get_message ;
    private TextView user_agreement ;
    /**
     * ed_1 holds the phone number, ed_2 the password, ed_3 its confirmation and ed_4 the SMS code.
     * The validators, request builders and result handlers all read these fields directly.
     */
    private EditText ed_1 ;
    private EditText ed_2, ed_3, ed_4;
    private Button register_button ;
    private String passwd;
    /**
     * Countdown for the SMS button. A new one is made on each valid request, and onDestroy cancels
     * it.
     */
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppManager.getAppManager().addActivity(this);
        getBackgroundLayout().setTitleText("注册");
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before checkData, because checkData sets hints and listeners on the
        // views that initView looks up.
        initView();
        checkData();
    }

    private void initView() {
        ed_1 = (EditText) findViewById( R.id.ed_1);
        ed_2 = (EditText) findViewById( R.id.ed_2);
        ed_3 = (EditText) findViewById( R.id.ed_3);
        ed_4 = (EditText) findViewById( R.id.ed_4);
        // Masks both password fields.
        ed_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed_3.setTransformationMethod(PasswordTransformationMethod.getInstance());
       get_message = (TextView) findViewById( R.id.get_message );
        user_agreement = (TextView) findViewById( R.id.user_agreement );
        register_button = (Button) findViewById( R.id.register_button );
    }

    private void checkData() {
        customHint(ed_1, getResources().getString(R.string.phone_input_hint));
        customHint(ed_2, getResources().getString(R.string.password_input_hint));
        customHint(ed_3, getResources().getString(R.string.comfirm_password_input_hint));
        customHint(ed_4, getResources().getString(R.string.yanzheng_input_hint));
       get_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a phone number that matches the pattern starts the countdown (60000 ms with
                // 1000 ms ticks) and sends the SMS request. An invalid number only shows a dialog.
                if(checkPhone()) {
                    time = new TimeCount(60000, 1000, get_message);
                    time.start();
                    requestMessage();
                }
            }
        });
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent() ;
                intent.setClass( RegisterActivity.this , UserAgreementActivity.class );
                startActivity( intent );
            }
        });

        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-field check runs first, so the format checks never see blank input.
                // The registration is posted only if both checks pass.
                if(checkisNull()) {
                    if (zhengze()) {
                        requestRegister();
                    }
                }
            }
        });

    }

    /**
     * Checks the four fields in screen order and reports only the first empty one in a dialog. It
     * returns true only when no field is empty.
     */
    private boolean checkisNull(){
       boolean is=false ;
        if (ed_1.getText().toString().isEmpty()) {
            Utils.getInstance().showDialog(this, "请输入手机号");
        }else if (ed_2.getText().toString().isEmpty()){
            Utils.getInstance().showDialog(this, "请输入密码");
        }else if (ed_3.getText().toString().isEmpty()) {
            Utils.getInstance().showDialog(this, "请输入确认密码");
        }else if (ed_4.getText().toString().isEmpty()) {
            Utils.getInstance().showDialog(this, "请输入验证码");
        }else {
            is= true ;
        }
        return is ;
    }

    private boolean checkPhone(){
        boolean is = false ;
        // Matches the phone text against RegularString.userRegularString. zhengze repeats this
        // check because the user can submit the registration without ever requesting a code.
        if (!Utils.isPassword(ed_1.getText().toString() , RegularString.userRegularString)){
            Utils.getInstance().showDialog(this, "手机号格式有误");
        }else{
            is = true ;
        }
        return is ;
    }

    /**
     * Runs the format checks for registration and stops at the first failure: the phone pattern,
     * then the password pattern, then whether the password equals its confirmation. It returns
     * true only when all three pass.
     */
    private boolean zhengze(){
        boolean isWanzheng = false;
        if (!Utils.isPassword(ed_1.getText().toString() , RegularString.userRegularString)){
            Utils.getInstance().showDialog(this, "手机号格式有误");
        }else if (!Utils.isPassword(ed_2.getText().toString() , RegularString.passwordRegularString)){
            Utils.getInstance().showDialog(this, "密码必须是6～16位数字和字母组合");
        }else if (!ed_2.getText().toString().equals( ed_3.getText().toString() ) ){
            Utils.getInstance().showDialog( this , "两次密码输入不一致" );
        } else {
            isWanzheng = true;
        }
        return isWanzheng ;
    }


    /**
     * Shrinks only the hint to 12, not the typed text. The true flag makes the size
     * density-independent, and the span covers the whole string from 0 to its length.
     */
    public static void customHint( EditText editText , String hintString){
        SpannableString spannableString = new SpannableString( hintString );
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan( 12 , true );
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        editText.setHint(new SpannedString( spannableString ));
    }

    private void requestMessage() {
        // The loading dialog shown here is closed in returnData or httpfaile.
        Utils.getInstance().showLoadingDialog(this);
        Map<String ,Object > map1 =new HashMap<>();
        map1.put("phoneNum", ed_1.getText().toString() );
        mBaseP.post( 10 , "http://health.example/rs/smsSend" , map1 );
    }



    private void requestRegister() {
        Utils.getInstance().showLoadingDialog(this);
        String phoneNum = ed_1.getText().toString();
        String verifyCode = ed_4.getText().toString();
        try {
            // Only the MD5 digest of the password is sent. If hashing throws, the exception is
            // only logged.
            passwd = MD5Encoder.EncoderByMd5(ed_2.getText().toString());
        }catch(Exception e){
            Log.d("wdk" , e.toString() );
        }
        // Gson turns the three registration values into one JSON string, sent as the single
        // applyData parameter.
        Map map1 = new HashMap<>();
        map1.put("phoneNum" , phoneNum);
        map1.put("verifyCode" , verifyCode);
        map1.put("passwd" , passwd);
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<>();
        map.put("applyData", jsonmap );
        mBaseP.post(13, "http://health.example/rs/register", map );
    }

    /**
     * Logs in with the phone number and MD5 password just registered, under request code 0. The
     * code-0 branch of returnData turns the reply into a stored token.
     */
    private void requestLoginMessage() {
        Utils.getInstance().showLoadingDialog(this);
        String phoneNum = ed_1.getText().toString();
        try {
            MD5Encoder.EncoderByMd5(ed_2.getText().toString());
        }catch(Exception e){
            Log.d("wdk" , e.toString() );
        }
        Map<String ,Object > map1 =new HashMap<>();
        map1.put("userName", ed_1.getText().toString().trim());
        // pwd stays empty if the MD5 algorithm is unavailable.
        String pwd = "";
        try {
            pwd = MD5Encoder.EncoderByMd5( ed_2.getText().toString() );
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        map1.put("passwd" , pwd);
        mBaseP.post(0, "http://health.example/rs/ulogin", map1 );
    }

    /**
     * Queries the profile under code 1. It sends the token that the code-0 branch stores, so it is
     * called only from there.
     */
    private void httpRequest() {
        Map map1 = new HashMap<>();
        String userNo = ed_1.getText().toString().trim();
        map1.put("userNo" , userNo  );
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<>();
        map.put("token", DataCenter.getInstance().getToken() );
        map.put("applyData", jsonmap );
        mBaseP.post( 1 , "http://health.example/rs/auth/personInfoQuery" , map );
    }

    @Override
    public void returnData(final int requestCode, Object data, Object list) {
        super.returnData(requestCode, data, list);
        Utils.getInstance().dissMissLoadingDialog();
        if (10 == requestCode) {
            Toast.makeText(this , "已发送短信验证码" , Toast.LENGTH_SHORT).show();
        } else if (13 == requestCode) {
            // Saves the phone number and password as typed through Utils.setList, then logs in
            // without further input.
            ArrayList<User> list1 = new ArrayList<User>();
            User user = new User();
            user.setName(ed_1.getText().toString());
            user.setPassword(ed_2.getText().toString());
            list1.add(user);
            Utils.setList(list1, this);
             requestLoginMessage();
        } else if (requestCode == 0) {
            // Only a reply whose data equals SYS000001 goes on: the trimmed phone becomes the user
            // name and the list payload becomes the token. Any other reply leaves the user on this
            // screen with the dialog closed.
            if (data.toString().equals("SYS000001")) {
                DataCenter.getInstance().setUserName(ed_1.getText().toString().trim());
                DataCenter.getInstance().setToken(list.toString());
                this.httpRequest();
            }
        } else if (1 == requestCode) {
            // Parses the profile JSON in list into PersonMessage and stores it. The home page then
            // opens and this screen finishes, so Back does not return to it.
            PersonMessage personMessage = mGson.fromJson(list.toString(), PersonMessage.class);
            DataCenter.getInstance().setPersonMessage(personMessage);
            Intent intent = new Intent();
            intent.setClass(this, HomePageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would touch the label after the screen is destroyed. time is
        // null if no code was ever requested.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void httpfaile(int requestCode) {
        super.httpfaile(requestCode);
        Utils.getInstance().dissMissLoadingDialog();
        // Only SMS and registration failures show a toast. A failed login or profile request just
        // closes the dialog.
        if (10 == requestCode) {
            Toast.makeText(this , "发送短信验证码失败" , Toast.LENGTH_SHORT).show();
        } else if (13 == requestCode) {
            Toast.makeText(this , "注册失败" , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * waitTime starts at 60 and drops by one on each tick. CountDownTimer fires its first tick as
     * soon as it starts, so the label shows 59 first and counts down from there. onFinish restores
     * the label text and makes it clickable again.
     */
    private class TimeCount extends CountDownTimer {
        private int waitTime = 60;
        private TextView textView;

        public TimeCount(long millisInFuture, long countDownInterval , TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override//计时完毕时触发
        public void onFinish() {
            textView.setText("获取验证码");
            textView.setClickable( true );
        }
        @Override//计时过程显示
        public void onTick(long millisUntilFinished) {
            // Disabling the label on every tick stops a second tap from starting another timer and
            // SMS request during the countdown.
            textView.setClickable( false );
            waitTime -- ;
            textView.setText(waitTime + "");
        }
    }

}
