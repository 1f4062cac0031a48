/*
 * Builds the "my" page: it inflates the layout, looks up its views, fills the avatar and account
 * label from the DataCenter singleton, shows the app version and sends taps to other screens.
 * initUI drives the setup. It binds the views first, then initData fills them, then each tappable
 * view gets this fragment as its click listener, so that onClick can switch on the view id.
 * DataCenter holds the user data; the fragment keeps only the trimmed name and the image file
 * name.
 */
package llbt.ccb.com.ccbsmea.page.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yayandroid.locationmanager.helper.StringUtils;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.page.login.UserAgreementActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.AboutOusActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.FeedbackActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.ModifyIDMessageActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.MyItemActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.SettingActivity;
import llbt.ccb.com.ccbsmea.page.mypage.ui.ShareActivity;
import llbt.ccb.com.ccbsmea.view.CircleImageView;

public class MyPageFragment extends BaseFragment implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private RelativeLayout more_tv1,more_tv3,more_tv5,more_tv6;
    private TextView home_fun1,home_fun2,home_fun3,home_fun4,vision_tv,account_name;
    private CircleImageView iv_photo;
    private String name = "-";
    /**
     * Stays null unless initData finds a person message, and is then appended to the image base
     * path as it is.
     */
    private String cust_img_url;

    /**
     * Layout resource id handed to BaseFragment for this page, whose views initUI then finds
     * through rootView.
     */
    @Override
    public int inflaterRootView() {
        return R.layout.my_fragment;
    }

    /**
     * The lookups must come before initData, because initData writes into account_name and
     * iv_photo and would hit null views if called earlier. Listeners are attached afterwards, so
     * every tap on these nine views reaches onClick.
     */
    @Override
    public void initUI() {
        more_tv6 = (RelativeLayout) rootView.findViewById(R.id.more_tv6);
        more_tv5 = (RelativeLayout) rootView.findViewById(R.id.more_tv5);
        more_tv3 = (RelativeLayout)rootView.findViewById(R.id.more_tv3);
        more_tv1 = (RelativeLayout)rootView.findViewById(R.id.more_tv1);
        home_fun1 = (TextView)rootView.findViewById(R.id.home_fun1);
        home_fun2 = (TextView)rootView.findViewById(R.id.home_fun2);
        home_fun3 = (TextView)rootView.findViewById(R.id.home_fun3);
        home_fun4 = (TextView)rootView.findViewById(R.id.home_fun4);
        vision_tv = (TextView)rootView.findViewById(R.id.vision_tv);
        account_name = (TextView)rootView.findViewById(R.id.account_name);
        iv_photo = (CircleImageView)rootView.findViewById(R.id.iv_photo);
        initData();
        home_fun1.setOnClickListener(this);
        home_fun2.setOnClickListener(this);
        home_fun3.setOnClickListener(this);
        home_fun4.setOnClickListener(this);
        more_tv1.setOnClickListener(this);
        more_tv3.setOnClickListener(this);
        more_tv5.setOnClickListener(this);
        more_tv6.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        // The label is the localized prefix plus versionName, for example the prefix followed by
        // "1.2.0"; if the package lookup fails, only the prefix is shown.
        vision_tv.setText(getString(R.string.current_version)+getLocalVersionName(getContext()));
    }

    /**
     * Prefers the stored user name and falls back to the person message's name. Only the last four
     * characters are kept, so "13812345678" becomes "5678" and is shown as "用户5678"; a shorter
     * name is kept whole.
     */
    private void initData() {
        if (StringUtils.isNotEmpty(DataCenter.getInstance().getUserName())) {
            String userName = DataCenter.getInstance().getUserName();
            // Without Math.max, a name under four characters would give a negative start index,
            // and substring would throw StringIndexOutOfBoundsException.
            name = userName.substring(Math.max(0, userName.length()-4));
        }else {
            // The null check comes first so that getCUST_ENG_NAME is never called on a missing
            // person message; each getter call goes back to the DataCenter singleton.
            if(DataCenter.getInstance().getPersonMessage()!=null && StringUtils.isNotEmpty(DataCenter.getInstance().getPersonMessage().getCUST_ENG_NAME())) {
                String cust_eng_name = DataCenter.getInstance().getPersonMessage().getCUST_ENG_NAME();
                name = cust_eng_name.substring(Math.max(0, cust_eng_name.length() - 4));
            }
        }
        // The avatar file name comes from the person message whenever there is one.
        if (DataCenter.getInstance().getPersonMessage() != null) {
            cust_img_url = DataCenter.getInstance().getPersonMessage().getCUST_IMG_URL();
        }
        // The default head image is set as the placeholder while Glide loads the picture into the
        // circular view.
        Glide.with(getActivity()).load("http://health.example/userImg/" + cust_img_url)
                .placeholder(R.mipmap.defult_head_img).into(iv_photo);
        // With neither name available, name keeps its default and the label reads "用户-".
        account_name.setText("用户"+name);
    }

    /**
     * A single switch on the tapped view's id picks the action, and each case starts at most one
     * activity. Ids not listed fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        // Used only by the home_fun cases; the photo and more_tv cases build their own Intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_photo:
                Intent intentmodify = new Intent();
                intentmodify.setClass(getActivity(), ModifyIDMessageActivity.class);
                startActivity(intentmodify);
                break;
            case R.id.home_fun1:
                intent.setClass(getActivity(), MyItemActivity.class);
                // The "item" extra is what tells the two entries apart when they reach
                // MyItemActivity: "1" here and "2" for home_fun2, both passed as strings.
                intent.putExtra("item", "1");
                startActivity(intent);
                break;
            case R.id.home_fun2:
                intent.setClass(getActivity(), MyItemActivity.class);
                intent.putExtra("item", "2");
                startActivity(intent);
                break;

            case R.id.home_fun3://我要反馈
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.home_fun4://设置
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.more_tv1://关于我们
                Intent aboutoursintent = new Intent();
                aboutoursintent.setClass(getActivity(), AboutOusActivity.class);
                startActivity(aboutoursintent);
                break;

            case R.id.more_tv3://分享
                Intent intentshare = new Intent();
                intentshare.setClass(getActivity(), ShareActivity.class);
                startActivity(intentshare);
                break;
            case R.id.more_tv5://用户协议
                Intent intentUserAgreement = new Intent();
                intentUserAgreement.setClass(getActivity(), UserAgreementActivity.class);
                startActivity(intentUserAgreement);
                break;
            case R.id.more_tv6://检查更新
                // Only a short toast is shown here, telling the user that the app is already at
                // the latest version.
                Toast.makeText(getActivity(), "您已经是最新版本", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Reads this app's own versionName through the application context's PackageManager. On
     * NameNotFoundException it prints the stack trace and returns "", so callers get an empty
     * string instead of an exception. It is static and needs only a Context.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
