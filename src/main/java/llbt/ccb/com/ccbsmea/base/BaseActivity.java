/*
 * Base screen for the app's activities: it wraps every layout in a BackgroundLayout, forces
 * portrait, and supplies empty BaseV callbacks that subclasses override to receive network
 * results. It also builds a presenter bound to this activity, a Gson instance, and helpers for
 * toasts, placeholder text and error dialogs. Subclasses must call super.onCreate before
 * setContentView, because the wrapping layout is created there.
 */
package llbt.ccb.com.ccbsmea.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.https.BaseP;
import llbt.ccb.com.ccbsmea.https.BaseV;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.utils.HttpDialog;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

public class BaseActivity extends AppCompatActivity implements BaseV {
    private GoogleApiClient client;
    private BackgroundLayout backgroundLayout = null;
    protected Activity mActivity;
    protected BaseP mBaseP;
    protected Gson mGson;

    /**
     * 二维码解析回调函数
     */
    public static final int REQUEST_CODE_SCAN = 0;
    public static final String DECODED_CONTENT_KEY = "codedContent";
    public static final String DECODED_BITMAP_KEY = "codedBitmap";

    public BackgroundLayout getBackgroundLayout(){
       return backgroundLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = this;
        mBaseP = new BaseP(this, this);
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        super.onCreate(savedInstanceState);
        backgroundLayout = new BackgroundLayout(this);
        super.setContentView(backgroundLayout);
        backgroundLayout.setPaddingWithParent(0,0,0,0);
        // The client is built here but not connected anywhere in this class.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // 默认为竖向
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    //重写设置布局方法，布局添加到 backgroundLayout 中
    @Override
    public void setContentView(int layoutResID) {
        // Inflates with attachToRoot false so the layout's own parameters are kept, then adds it
        // as a child; calling this before onCreate finds backgroundLayout still null.
        backgroundLayout.addView(LayoutInflater.from(this).inflate(layoutResID,backgroundLayout, false));
    }

    // 设置标题
    public void setTitle(String title){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    // 设置左侧按钮的显示 隐藏
    public void setLeftGone(int type){
        backgroundLayout.setBackVisibility(type);
    }

    /**
     * The network callbacks below are no-ops here so that subclasses only override the ones they
     * use.
     */
    @Override
    public void returnData(int tag, Object object,Object list) {
    }

    @Override
    public void returnDataNew(int tag, Object object) {
    }

    @Override
    public void showShortToast(Object object) {
        // A String is shown as text; anything else is cast to Integer and used as a string
        // resource id, so any other type throws ClassCastException.
        if (object instanceof String){
            Toast.makeText(this, (String)object,Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, (Integer)object,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void returnErrorBody(int tag, ErrorBody errorBody) {
    }

    @Override
    public void httpfaile(int tag) {
    }

    @Override
    public void httpFinish(int tag) {

    }

    /**
     * Returns "-" for an object whose text is empty; a null argument throws NullPointerException
     * from toString.
     */
    public String isEmpenty(Object object){
        if ("".equals(object.toString())){
            return "-";
        }
        return object.toString();
    }

    /**
     * 错误提示框
     * context  上下文
     * tittle  提示语
     * */
    private HttpDialog myDialog;
    /**
     * Shows the error code and trace id from errorBody; the confirm button only dismisses the
     * dialog.
     */
    public void showHttpDialog(Context context,String tittle,ErrorBody errorBody){
        myDialog = new HttpDialog(context);
        myDialog.setTitle(tittle);
        myDialog.setMessage(errorBody.getErrCode(),errorBody.getTraceId());
        myDialog.setYesOnclickListener("确定",new HttpDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    //错误对话框，点击确认   关闭本页
    public void showHttpDialogFinish(Activity context, String tittle, ErrorBody errorBody){
        myDialog = new HttpDialog(context);
        myDialog.setTitle(tittle);
        myDialog.setMessage(errorBody.getErrCode(),errorBody.getTraceId());
        myDialog.setYesOnclickListener("确定",new HttpDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
                // After dismissing, the given activity is closed, so the user returns to the
                // previous screen.
                context.finish();
            }
        });
        myDialog.show();
    }

    /**
     * 判断是否为空
     */
    public static String isNullChange(String text){
        // Null and empty text both map to "-", giving the UI one placeholder for missing values.
        if (text == null || text.length() == 0){
            return "-";
        }else {
            return text;
        }
    }
    
    
    /**
     * 设置状态栏透明
     * */
    public void setTranslucentStatusBar(Activity activity){
        StatusBarCompat.translucentStatusBar(activity);
    }
}
