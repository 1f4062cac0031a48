/*
 * Collects a feedback text and up to five picked images, then posts them to the feedback endpoint.
 * initImagePicker configures the image picker singleton, and the grid adapter shares selImageList
 * with the activity. Picker and preview results come back through onActivityResult and update that
 * list. On submit, each selected image path is read, turned into a base64 string and wrapped in a
 * map inside list; httpRequest then serialises the user details, the text and that list into
 * applyData. The network layer answers through returnData or returnErrorBody, and both close the
 * loading dialog.
 */
package llbt.ccb.com.ccbsmea.page.mypage.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yayandroid.locationmanager.helper.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.page.mypage.mypageradapter.ImagePickerAdapter;
import llbt.ccb.com.ccbsmea.page.mypage.util.GlideImageLoader;
import llbt.ccb.com.ccbsmea.utils.MessageDialog;
import llbt.ccb.com.ccbsmea.utils.Utils;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

public class FeedbackActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Position the adapter reports for the add-image tile; onItemClick handles it apart from real
     * image positions.
     */
    public static final int IMAGE_ITEM_ADD = -1;//表示这个id代表的是添加图片
    public static final int REQUEST_CODE_SELECT = 100;//识别是从选择图片进来的
    public static final int REQUEST_CODE_PREVIEW = 101;//识别是从预览图片进来的
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList;
    /**
     * Cap shared by the picker limit and the adapter; the add tile asks only for the slots still
     * free.
     */
    private int maxImgCount = 5;
    private EditText feedback_editText;
    private EditText link_editText;
    /**
     * Image payload rebuilt on each submit; each entry holds the base64 data under img and the
     * fixed type jpg, and it goes into applyData as imgArr.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private String jsonmapImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_blue));
        getBackgroundLayout().setTitleText(R.string.feedback);
        getBackgroundLayout().setRightText(getString(R.string.commit));
        getBackgroundLayout().setRightTextColor(getResources().getColor(R.color.app_blue));

        getBackgroundLayout().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected; text made only of spaces passes and is sent.
                if (feedback_editText.getText().toString().isEmpty()) {
                    Utils.getInstance().showDialog(FeedbackActivity.this,getString(R.string.feedback_empty_tips));
                } else {
                    // Clearing first keeps a second tap from sending the same images twice.
                    list.clear();
                    if (selImageList.size() > 0) {
                        for (int i = 0; i < selImageList.size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            // A path whose file no longer exists yields an empty img string
                            // instead of stopping the upload.
                            map.put("img", getBitMapStr(selImageList.get(i).path));
                            map.put("imgType", "jpg");
                            list.add(map);
                        }
                    }
                    httpRequest();
                }
            }
        });
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        feedback_editText = (EditText) findViewById(R.id.feedback_editText);
        link_editText = (EditText) findViewById(R.id.link_editText);
        // initWidget creates selImageList, so the submit handler relies on onCreate having
        // finished before any tap.
        initImagePicker();
        initWidget();

    }

    /**
     * 请求
     */
    private void httpRequest() {
        // The dialog opened here is closed in returnData or returnErrorBody.
        Utils.getInstance().showLoadingDialog(this);
        Map map1 = new HashMap<String, Object>();
        String userNo = DataCenter.getInstance().getUserName();//用户名
        // When no user name is stored, the customer name from the cached profile stands in; if
        // that profile is also missing, userNo keeps the value DataCenter returned.
        if (StringUtils.isEmpty(userNo) && DataCenter.getInstance().getPersonMessage() != null) {
            userNo = DataCenter.getInstance().getPersonMessage().getCUST_ENG_NAME();
        }
        map1.put("userNo", userNo);
        map1.put("remark", feedback_editText.getText().toString());//反馈
        map1.put("feedBack", feedback_editText.getText().toString());//反馈内容
        // Email and phone come from the cached profile; a missing profile or a null or empty value
        // is sent as an empty string, so both keys are always present.
        String email = "";
        if (DataCenter.getInstance().getPersonMessage() != null) {
            email = DataCenter.getInstance().getPersonMessage().getCUST_EMAIL();
        }

        if (!StringUtils.isNotEmpty(email)) {
            email = "";
        }
        map1.put("email", email);
        String phoneNo = "";
        if (DataCenter.getInstance().getPersonMessage() != null) {
            phoneNo = DataCenter.getInstance().getPersonMessage().getCUST_MOBILE();
        }
        if (!StringUtils.isNotEmpty(phoneNo)) {
            phoneNo = "";
        }
        map1.put("phoneNo", phoneNo);
        // The list object itself goes into the map, so Gson writes the image maps as a JSON array
        // inside the applyData string.
        map1.put("imgArr", list);//图片

        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        // The outer map carries only the token and the inner payload, which goes in as one
        // serialised string.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        // Request code 1001 is not checked in returnData, which handles every success the same
        // way.
        mBaseP.post(1001, "https://health.example/rs/auth/getFeedbackInfoData", map);
    }

    @Override
    public void returnData(int requestCode, Object code, Object response) {
        // Any successful reply, whatever its content, shows the success dialog, and confirming it
        // finishes the activity.
        Utils.getInstance().dissMissLoadingDialog();
        Utils.getInstance().showDialogOneBtn(this, getString(R.string.commit_sucess), new MessageDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
            }
        });
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        super.returnErrorBody(requestCode, errorBody);
        Utils.getInstance().dissMissLoadingDialog();
        // Runs after the base handling; the server's error details are not shown, only a fixed
        // retry message.
        Toast.makeText(this, "数据异常,请稍后在试", Toast.LENGTH_LONG).show();
    }

    /**
     * bitmap转成base64字符串
     *
     * @param path
     * @return
     */
    private String getBitMapStr(String path) {
        // Returns an empty string when the file is missing; otherwise the file is decoded at full
        // size and encoded by Utils.bitmapToBase64.
        String base64 = "";
        File file = new File(path);
        if (file.exists()) {
            base64 = Utils.bitmapToBase64(BitmapFactory.decodeFile(path));

        } else {
            return base64;
        }
        return base64;
    }

    private void initImagePicker() {
        // ImagePicker is a process-wide singleton, so these settings stay in force for other
        // screens until they set their own; ModifyIDMessageActivity, for one, sets the limit to 1.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setMultiMode(false);    //多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter receives this same list instance; onActivityResult changes it and then hands
        // it back through setImages.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:// 点击增加图片按钮
                // Example: with two images already chosen and maxImgCount 5, the picker allows
                // three more, so the total cannot pass the cap.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current list and the tapped position; its result
                // is matched by REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker library signals through the result code: RESULT_CODE_ITEMS carries a fresh
        // selection, and RESULT_CODE_BACK returns from the preview with the list left after
        // deletions.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // New picks are appended to what was already selected.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview's list replaces the whole selection, so images removed there
                    // disappear here.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }
}
