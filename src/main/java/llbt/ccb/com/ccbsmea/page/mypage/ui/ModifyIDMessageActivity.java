/*
 * Shows and edits the user's profile. On start it queries the profile from the server, caches it
 * in DataCenter and fills the views. The commit control posts an update with the edited email, QQ
 * and sex, plus an optional new avatar. Tapping the avatar opens the shared image picker limited
 * to one image, and the result replaces selImageList and the shown photo. Both requests share the
 * loading dialog and answer through returnData, which tells them apart by request code, or through
 * returnErrorBody.
 */
package llbt.ccb.com.ccbsmea.page.mypage.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yayandroid.locationmanager.helper.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.page.login.bean.PersonMessage;
import llbt.ccb.com.ccbsmea.page.mypage.util.GlideImageLoader;
import llbt.ccb.com.ccbsmea.utils.ImageHelper;
import llbt.ccb.com.ccbsmea.utils.MessageDialog;
import llbt.ccb.com.ccbsmea.utils.Utils;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;
import llbt.ccb.com.ccbsmea.view.CircleImageView;

/**
 * 修改个人信息
 */

public class ModifyIDMessageActivity extends BaseActivity{
    private CircleImageView iv_photo;
    private TextView tv_userName;
    private TextView user_phone;
    private EditText ed_mail;
    private EditText ed_QQ;
    private RadioButton radiobutton_male;
    private RadioButton radiobutton_Fmale;
    /**
     * Holds at most the one avatar picked on this screen; an empty list sends an empty custImgUrl.
     */
    private ArrayList<ImageItem> selImageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_blue));
        setContentView(R.layout.activity_modify_message);
        getBackgroundLayout().setTitleText("修改个人资料");
        getBackgroundLayout().setRightText(getString(R.string.commit));
        getBackgroundLayout().setRightTextColor(getResources().getColor(R.color.app_blue));
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBackgroundLayout().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequest();
            }
        });
        // initView must run before httpRequestGet, because the reply calls initData, which writes
        // into the views found there.
        initView();
        httpRequestGet();
        // Sets the singleton picker to a limit of one image, overriding whatever limit another
        // screen left.
        initImagePicker();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        selImageList = new ArrayList<ImageItem>();
        iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        user_phone = (TextView) findViewById(R.id.user_phone);
        ed_mail = (EditText) findViewById(R.id.ed_mail);
        ed_QQ = (EditText) findViewById(R.id.ed_QQ);
        radiobutton_male = (RadioButton) findViewById(R.id.radiobutton_male);
        radiobutton_Fmale = (RadioButton) findViewById(R.id.radiobutton_Fmale);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is set again on every tap because another screen may have changed the
                // singleton picker since onCreate.
                ImagePicker.getInstance().setSelectLimit(1);
                Intent intent = new Intent(ModifyIDMessageActivity.this, ImageGridActivity.class);
                // Code 102 is the request code onActivityResult checks for the avatar pick.
                startActivityForResult(intent, 102);
            }
        });
    }

    /**
     * 初始化信息
     */
    private void initData() {
        // Reads the cached profile, which returnData has just replaced when the query succeeded;
        // with no profile, every value falls back to an empty string.
        PersonMessage personMessage = DataCenter.getInstance().getPersonMessage();
        tv_userName.setText(personMessage == null ? "" : personMessage.getCUST_ENG_NAME());
        user_phone.setText(personMessage == null ? "" : personMessage.getCUST_MOBILE());
        String CUST_IMG_URL = personMessage == null ? "" : personMessage.getCUST_IMG_URL();
        String sex = personMessage == null ? "" : personMessage.getSEX();
        String CUST_EMAIL = personMessage == null ? "" : personMessage.getCUST_EMAIL();
        String QQ = personMessage == null ? "" : personMessage.getQQ();
        if (!CUST_IMG_URL.isEmpty()) {
            new ImageHelper(this).display(iv_photo, CUST_IMG_URL);
        }
        // Sex F checks the female button and any other non-empty value checks the male one; an
        // empty value leaves both buttons as the layout set them.
        if (!sex.isEmpty()) {
            if ("F".equals(sex)) {
                radiobutton_Fmale.setChecked(true);
                radiobutton_male.setChecked(false);
            } else {
                radiobutton_male.setChecked(true);
                radiobutton_Fmale.setChecked(false);
            }
        }
        // An empty email or QQ leaves its field untouched, so any text already there stays.
        if (!CUST_EMAIL.isEmpty()) {
            ed_mail.setText(CUST_EMAIL);
        }
        if (!QQ.isEmpty()) {
            ed_QQ.setText(QQ);
        }

    }

    /**
     * 个人资料请求
     */
    private void httpRequestGet() {
        Utils.getInstance().showLoadingDialog(this);
        Map map1 = new HashMap<String, Object>();
        // Only the stored user name is sent here, without the fallback to the customer name that
        // httpRequest uses.
        map1.put("userNo", DataCenter.getInstance().getUserName());
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);

        // Request code 2 is how returnData recognises the profile reply.
        mBaseP.post(2, "https://health.example/rs/auth/personInfoQuery", map);
    }

    /**
     * 修改个人信息请求
     */
    private void httpRequest() {
        Utils.getInstance().showLoadingDialog(this);
        Map map1 = new HashMap<String, Object>();
        String userNo = DataCenter.getInstance().getUserName();//用户名
        if (StringUtils.isEmpty(userNo) && DataCenter.getInstance().getPersonMessage() != null) {
            userNo = DataCenter.getInstance().getPersonMessage().getCUST_ENG_NAME();
        }
        // Apart from userNo, sex, the avatar, the email and QQ, every field is sent as an empty
        // string.
        map1.put("custMobile", "");
        map1.put("orgEmail", "");//单位邮箱
        // Only the first selected image is used; it is decoded at full size and sent as base64,
        // with imgcontentType naming it jpg.
        if (selImageList.size() > 0) {
            map1.put("custImgUrl", Utils.bitmapToBase64(BitmapFactory.decodeFile(selImageList.get(0).path)));//头像
        } else {
            map1.put("custImgUrl", "");//头像
        }
        map1.put("userNo", userNo);//用户名
        //性别
        if (radiobutton_Fmale.isChecked()) {
            map1.put("sex", "F");
        } else {
            map1.put("sex", "M");
        }
        map1.put("custEngName", "");//姓名
        map1.put("userEdu", "");//文化程度
        map1.put("birthday", "");//生日
        map1.put("imgcontentType", "jpg");//图片jpg
        map1.put("certNo", "");
        map1.put("custEmail", ed_mail.getText().toString());//邮箱
        map1.put("qq", ed_QQ.getText().toString());//QQ号
        map1.put("homeAddr", "");
        map1.put("orgName", "");
        map1.put("orgTel", "");
        // This builder pretty-prints its output, so the applyData string carries line breaks and
        // indentation, unlike the compact Gson used for the query.
        Gson gson = new GsonBuilder()                                                //创建Gson构建者
                .excludeFieldsWithoutExposeAnnotation()                  //设置和Expose注解一起使用
                .enableComplexMapKeySerialization()                      //是否序列化Map集合Key值，false：Map集合的Key值，true：Map集合的key值为集合
                .serializeNulls()                                        //是否序列化空值null 默认为null
                .setDateFormat("yyyy-MM-dd HH:mm:ss:SSS")             //配置时间格式
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)//字段的命名方式,例：首字母大写，匹配包含-等
                .setPrettyPrinting()                                     //是否格式化  输出json格式
                .setVersion(1.0)                                         //设置类的版本，可以设置@Since注解指定的类或者字段可用
                .create();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        // Code 1 marks the update; the else branch of returnData handles it.
        mBaseP.post(1, "https://health.example/rs/auth/personInfoUpdate", map);
    }


    @Override
    public void returnData(int requestCode, Object code, Object response) {
        super.returnData(requestCode, code, response);
        Utils.getInstance().dissMissLoadingDialog();
        // Code 2 is the profile query (BaseP answers code 0 with the login TOKEN); every other
        // code is treated as the update (sent with 1).
        if (requestCode == 2) {//个人信息
            // A null response keeps the previously cached profile, and initData still runs to fill
            // the views from it.
            if (response != null) {
                // mGson comes from BaseActivity; the reply text is mapped directly onto
                // PersonMessage.
                PersonMessage personMessage = mGson.fromJson(response.toString(), PersonMessage.class);
                DataCenter.getInstance().setPersonMessage(personMessage);
            }
            initData();
        } else {
            // After a successful update the cached profile is not refreshed here; confirming the
            // dialog closes the screen.
            Utils.getInstance().showDialogOneBtn(this, "修改成功", new MessageDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
        }
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        super.returnErrorBody(requestCode, errorBody);
        Utils.getInstance().dissMissLoadingDialog();
        // Shows the error code followed directly by the trace id, with no separator between them.
        Toast.makeText(this, errorBody.getErrCode() + errorBody.getTraceId(), Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 102) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // The new pick replaces any earlier one, so the list holds a single avatar;
                    // the shown photo is decoded from the file path at full size.
                    selImageList.clear();
                    selImageList.addAll(images);
                    iv_photo.setImageBitmap(BitmapFactory.decodeFile(images.get(0).path));
                }
            }
        }
    }

    /**
     * Same settings as the feedback screen's picker except the selection limit of 1; because the
     * picker is a singleton, these settings persist after this screen closes.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);    //多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }
}
