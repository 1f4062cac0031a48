/*
 * Gathers app-wide helpers behind one lazily created instance. That instance keeps the most recent
 * loading dialog and message dialog, so a later dismiss call from any screen can close them, and
 * it also keeps the last HTTP dialog. Each show method creates a new dialog and overwrites the
 * stored reference before showing it. Static helpers store the saved user list as JSON in the
 * private "userList" preferences under "userListJson", style the status bar, check the GPS
 * provider, encode bitmaps as Base64 and test passwords against a regex.
 */
package llbt.ccb.com.ccbsmea.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.page.login.bean.User;

public class Utils {
    private static Utils utils;
    /**
     * Replaced by each showLoadingDialog call, so dissMissLoadingDialog closes only the most
     * recent loading dialog.
     */
    private Dialog progressDialog;
    /**
     * Shared by every MessageDialog helper below, so dissDialog2Btn dismisses whichever of them
     * ran last.
     */
    private MessageDialog myDialog;
    private HttpDialog myhttpDialog;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so every caller
     * shares the stored dialog references.
     */
    public static Utils getInstance() {
        if (utils == null) {
            utils = new Utils();
        }
        return utils;
    }

    public void showLoadingDialog(Context context) {
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // Not cancelable, so back presses and outside taps do not close it; only
        // dissMissLoadingDialog does.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
        progressDialog.show();
    }

    public void dissMissLoadingDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Serializes the whole list and overwrites any earlier value. commit writes synchronously, so
     * a getList call right after sees the new list.
     */
    public static void setList(ArrayList<User> userList, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(userList);
        editor.putString("userListJson", json);
        editor.commit();
    }

    public void clearList(Context context) {
        // Gson turns the empty list into "[]", so a later getList takes the parse path and returns
        // an empty list rather than finding no key.
        ArrayList<User> userList = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("userList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(userList);
        editor.putString("userListJson", json);
        editor.commit();
    }

    public static ArrayList<User> getList(Context context) {
        ArrayList<User> list = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("userList", Context.MODE_PRIVATE);
        // A missing key yields null, and the method then returns the new empty list. Otherwise the
        // parsed entries are copied into it in stored order; for example, a stored list of two
        // users comes back as a two-element ArrayList.
        String json = preferences.getString("userListJson", null);
        if (json != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<User>>() {
            }.getType();
            List<User> listData = gson.fromJson(json, type);
            for (int i = 0; i < listData.size(); i++) {
                list.add(listData.get(i));
            }
        }
        return list;
    }

    public void showDialog(Context context) {
        // The final local holds on to this dialog, so its button dismisses this one even after
        // myDialog has been replaced by a newer dialog.
        final MessageDialog dialog = myDialog = new MessageDialog(context);
        myDialog.setMessage("账号或密码输入错误，请重新输入");
        myDialog.setYesOnclickListener("确定", new MessageDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        myDialog.show();
    }

    public void showDialog(Context context, String tips) {
        final MessageDialog dialog = myDialog = new MessageDialog(context);
        myDialog.setMessage(tips);
        myDialog.setYesOnclickListener("确定", new MessageDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        myDialog.show();
    }


    public void showDialogOneBtn(Context context, String tips, MessageDialog.onYesOnclickListener leftonclick) {
        // No dismiss handler is added here; the button runs only leftonclick.
        myDialog = new MessageDialog(context);
        myDialog.setMessage(tips);
        myDialog.setYesOnclickListener("确定", leftonclick);
        myDialog.show();
    }

    public void showDialog2Btn(Context context, String tips, String btnStr1, String btnStr2, MessageDialog.onYesOnclickListener leftonclick, MessageDialog.onNoOnclickListener rightonclick) {
        final MessageDialog dialog = myDialog = new MessageDialog(context);
        myDialog.setBtn2Visible(true);
        myDialog.setMessage(tips);
        // The left button is bound to a handler that only dismisses this dialog, while the right
        // button runs rightonclick.
        myDialog.setYesOnclickListener(btnStr1, new MessageDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener(btnStr2, rightonclick);
        myDialog.show();
    }

    public void showDialog2Btn2(Context context, String tips, String btnStr1, String btnStr2, MessageDialog.onYesOnclickListener leftonclick, MessageDialog.onNoOnclickListener rightonclick) {
        // Both listeners are attached as given, so callers close the dialog themselves, as
        // SettingActivity does through dissDialog2Btn.
        myDialog = new MessageDialog(context);
        myDialog.setBtn2Visible(true);
        myDialog.setMessage(tips);
        myDialog.setYesOnclickListener(btnStr1, leftonclick);
        myDialog.setNoOnclickListener(btnStr2, rightonclick);
        myDialog.show();
    }

    public void dissDialog2Btn() {
        if (myDialog != null)
            myDialog.dismiss();
    }

    public static void initSystemBar(Boolean isLight, Activity activity) {
        // Below API 21 the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            Window window = activity.getWindow();
            // Clearing the translucent flag and adding the bar-background flag are both needed for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isLight) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.white));
            } else {
                window.setStatusBarColor(activity.getResources().getColor(R.color.app_blue));
            }
            View decorView = window.getDecorView();
            // Starts from the current flags so only the light-status-bar bit changes. The bit is
            // set for the white bar, which gives dark icons, and cleared for the blue bar.
            int option = decorView.getSystemUiVisibility();

            if (isLight) {
                option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decorView.setSystemUiVisibility(option);

        }
    }

    public static boolean checkGPSIsOpen(Activity activity) {
        LocationManager locationManager = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; an enabled network location provider does not count.
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void showHttpDialog(Context context, String tittle, ErrorBody errorBody) {
        final HttpDialog dialog = myhttpDialog = new HttpDialog(context);
        myhttpDialog.setTitle(tittle);
        // errorBody must not be null, since its code and trace id are read here.
        myhttpDialog.setMessage(errorBody.getErrCode(), errorBody.getTraceId());
        myhttpDialog.setYesOnclickListener("确定", new HttpDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        myhttpDialog.show();
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips encoding and the method returns null; it also returns null if an
            // IOException occurs before result is set.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100, and NO_WRAP below gives a single line with no
                // newline characters.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // compressed bytes.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();//将bitmap 转化为byte字节数组
                result =  Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * regex is used as a regular expression and is compiled on every call. matches() requires
     * the whole password to match, so a matching substring alone fails.
     */
    public static boolean isPassword(String password,String regex) {
        // An invalid regex throws PatternSyntaxException. For example, with "[a-z0-9]{6,}",
        // "abc123" matches and "abc" does not.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(password);
        return m.matches();
    }

}
