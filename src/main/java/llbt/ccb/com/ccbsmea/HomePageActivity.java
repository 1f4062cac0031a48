/*
 * Hosts the app's main screen: a bottom bar switches between a home fragment and a personal-page
 * fragment, and its middle button opens the QR scanner after the camera permission check. On
 * creation it checks GPS, and once GPS is on it registers a receiver for location broadcasts and
 * starts the location service. The receiver parses each broadcast into latitude and longitude
 * strings, stores them in the shared DataCenter, and resolves an address on a background thread.
 * Back must be pressed twice within two seconds to exit.
 */
package llbt.ccb.com.ccbsmea;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.location.Common;
import llbt.ccb.com.ccbsmea.location.LocationSvc;
import llbt.ccb.com.ccbsmea.manager.AppManager;
import llbt.ccb.com.ccbsmea.page.homepage.ui.HomePageFragment;
import llbt.ccb.com.ccbsmea.page.homepage.ui.PutScanMainActivity;
import llbt.ccb.com.ccbsmea.page.mypage.MyPageFragment;
import llbt.ccb.com.ccbsmea.utils.Utils;

public class HomePageActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout linear_01,linear_02,linear_03;
	private TextView tv_01,tv_03;
	private ImageView imag_01,imag_03;
	//fragment切换相关
	private FragmentManager manager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Created eagerly in onCreate; myPageFragment below stays null until tab 5 is first chosen,
     * and setMenuItem treats null as "not yet added".
     */
    private HomePageFragment homePageFragment=null;
    private MyPageFragment myPageFragment=null;
    //双击退出标志
    private long firstClickTime;
    /**
     * Must match the check in onActivityResult so that only a return from the location settings
     * screen starts locating.
     */
    private int GPS_REQUEST_CODE=10;

    /**
     * Latitude and longitude text taken from the last location broadcast (weidu is stored as
     * latitude, jingdu as longitude).
     */
    private String weidu;
    private String jingdu;
    /**
     * Stays null unless startService ran, which is how onDestroy knows whether there is anything
     * to unregister.
     */
    private LocationBroadcastReceiver locationReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; it only shows a dialog or starts the service, so it does not
        // need the layout to exist.
        openGPSSettings();
        // Must come after super.onCreate, because BaseActivity's override inflates into the
        // background layout created there.
        setContentView(R.layout.activity_home_page);
        AppManager.getAppManager().addActivity(this);
        setTranslucentStatusBar(this);
        getBackgroundLayout().setTitleBarVisible(false);
        manager = getSupportFragmentManager();
        homePageFragment = new HomePageFragment();
        fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(R.id.fl_main_container,homePageFragment).commit();
        initView();
    }
	/**
	 *  控件初始化
	 */
	private void initView() {
		linear_01=(LinearLayout)findViewById(R.id.linear_01);
		linear_02=(LinearLayout)findViewById(R.id.linear_02);
		linear_03=(LinearLayout)findViewById(R.id.linear_03);
		linear_01.setOnClickListener(this);
		linear_02.setOnClickListener(this);
		linear_03.setOnClickListener(this);
		
		imag_01=(ImageView)findViewById(R.id.imag_01);
		imag_01.setImageDrawable(getResources().getDrawable(R.mipmap.homepage_select));
		
		imag_03=(ImageView)findViewById(R.id.imag_03);
		
		tv_01=(TextView)findViewById(R.id.tv_01);
		tv_03=(TextView)findViewById(R.id.tv_03);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_01:
			//调用设置按钮事件
			setMenuItem(1);
			break;
		case R.id.linear_02:
			//   扫一扫
			requestCamera();
			break;
		case R.id.linear_03:
			//调用设置按钮事件
			setMenuItem(5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * called  by UI 'menu' button
	 * @param index
	 */
	private void  setMenuItem(int index){
		// Both fragments are hidden first, so only the one chosen below is visible after the
		// commit; for an index other than 1 or 5, only the hide steps are committed.
		FragmentTransaction transaction = manager.beginTransaction();
		if (homePageFragment != null) {
			transaction.hide(homePageFragment);
		}
		if (myPageFragment != null) {
			transaction.hide(myPageFragment);
		}
		
		switch (index) {
		case 1:
			// A fragment is added on its first selection only; later selections just show it, so
			// its state survives switching tabs.
			if (homePageFragment == null) {
				homePageFragment = new HomePageFragment();
				transaction.add(R.id.fl_main_container, homePageFragment);
			} else {
				transaction.show(homePageFragment);
			}
			imag_01.setImageDrawable(getResources().getDrawable(R.mipmap.homepage_select));
			tv_01.setTextColor(getResources().getColor(R.color.app_blue));
			
			imag_03.setImageDrawable(getResources().getDrawable(R.mipmap.mypage_disselect));
			tv_03.setTextColor(getResources().getColor(R.color.app_gary_1));
			break;
		case 5: 
			if (myPageFragment == null) {
				myPageFragment = new MyPageFragment();
				transaction.add(R.id.fl_main_container, myPageFragment);
			} else {
				transaction.show(myPageFragment);
			}
			imag_01.setImageDrawable(getResources().getDrawable(R.mipmap.homepage_disselect));
			tv_01.setTextColor(getResources().getColor(R.color.app_gary_1));
			
			imag_03.setImageDrawable(getResources().getDrawable(R.mipmap.mypage_select));
			tv_03.setTextColor(getResources().getColor(R.color.app_blue));
			break;
		default:
			break;
		}
		transaction.commit();
	}
			
    @Override
    public void onBackPressed() {
        // 判断连个点击是否时间差小于2000ms
        if (firstClickTime + 2000 > System.currentTimeMillis()) {
        	AppManager.getAppManager().AppExit(this);
        } else {
            Toast.makeText(HomePageActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        }
        firstClickTime = System.currentTimeMillis();
    }
    
    /**
     * 判断GPS是否开启
     */
    private void openGPSSettings() {
        boolean isOpen = Utils.checkGPSIsOpen(this);
        if (isOpen) {
            startService();
        } else {
            // The dialog cannot be dismissed by touching outside it; choosing cancel leaves
            // location off, and "设置" waits for the result handled in onActivityResult.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("请打开GPS")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }

                    }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, GPS_REQUEST_CODE); //设置完成后返回到原来的界面
                        }
                    }).setCancelable(false).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从GPS设置返回后，GPS已开启则开始定位
        if (requestCode == GPS_REQUEST_CODE && Utils.checkGPSIsOpen(this)) {
            startService();
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers still registered when the activity is destroyed must be unregistered to avoid
        // leaking it.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
        super.onDestroy();
    }

    /**
     * 开启定位
     */
    public void  startService(){
        // 注册位置广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(Common.LOCATION_ACTION);
        // 只接收本应用发出的位置广播
        locationReceiver = new LocationBroadcastReceiver();
        // From Android 13 a runtime-registered receiver must declare whether it is exported; older
        // versions only have the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, filter);
        }
        Intent intent1 = new Intent();
        intent1.setClass(this, LocationSvc.class);
        startService(intent1);
    }
    
    /**
     * 位置广播接收者
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Common.LOCATION_ACTION)) {
                String locationInfo = intent.getStringExtra(Common.LOCATION);
                Log.e("locationInfo", locationInfo);
                // Drops the first 17 characters, then splits on commas; the first two parts become
                // latitude and longitude text. Example: after the prefix, "30.5*,114.3 E" gives
                // "30.5*" and "114.3 E", trimmed below to "30.5" and "114.3".
                String[] strs = locationInfo.substring(17) .split(",");
                weidu = strs[0];
                jingdu = strs[1];
                if (weidu.contains("*")) {
                    String[] strss = weidu.split("\\*");
                    weidu = strss[0];
                }
                if (jingdu.contains("*")) {
                    String[] jingdustrss = jingdu.split("\\*");
                    jingdu = jingdustrss[0];
                }
                if (jingdu.contains(" ")) {
                    String[] jingdustrss = jingdu.split(" ");
                    jingdu = jingdustrss[0];
                }
                //纬度,经度
                DataCenter.getInstance().setLongitude(jingdu);
                DataCenter.getInstance().setLatitude(weidu);
                final double latitude = Double.parseDouble(weidu), longitude = Double.parseDouble(jingdu);
                // 地址解析可能联网，放到后台线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The address is written to DataCenter from this worker thread, so a
                        // reader may see the previous address until the lookup finishes.
                        DataCenter.getInstance().setLocationMessage(getaddress(latitude, longitude));
                    }
                }).start();
            }
        }

        /**
         * Asks the Geocoder for at most one match and formats it as
         * "country;adminArea,subAdminArea,locality"; an IOException or no match returns the empty
         * string.
         */
        public  String getaddress(double latitude, double longitude) {
            String cityName = "";
            List<Address> addList = null;
            Geocoder ge = new Geocoder(HomePageActivity.this);
            try {
                addList = ge.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addList != null && addList.size() > 0) {
                for (int i = 0; i < addList.size(); i++) {
                    Address ad = addList.get(i);
                    // Address parts that are null appear as the text "null" through string
                    // concatenation.
                    cityName += ad.getCountryName()+";"+ad.getAdminArea()+","+ad.getSubAdminArea()+","+ad.getLocality();
                }
            }
            Log.i("geo", "city:" +cityName);
            return cityName;
        }
    }

    //选中底部导航栏，跳转二维码扫描界面
    public void requestCamera(){
        // Before Android 6.0 the camera permission is granted at install time, so the scanner
        // opens directly.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                //检查是否拥有了权限
                int cameraPermission = ContextCompat.checkSelfPermission(HomePageActivity.this, Manifest.permission.CAMERA);
                if(cameraPermission != PackageManager.PERMISSION_GRANTED){
                    // 222 is the request code matched in onRequestPermissionsResult, which opens
                    // the scanner once the user grants the permission.
                    ActivityCompat.requestPermissions(HomePageActivity.this,new String[]{Manifest.permission.CAMERA},222);
                    return;
               }else {
                    //有权限，直接打开扫描界面
                    Intent intent = new Intent(this,PutScanMainActivity.class);
                    startActivity(intent);
                }
         }else {
                 Intent intent = new Intent(this,PutScanMainActivity.class);
                 startActivity(intent);
         }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode){
            case 222:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(this,PutScanMainActivity.class);
                    // Opened for a result with BaseActivity's REQUEST_CODE_SCAN, unlike the direct
                    // paths in requestCamera, which use startActivity.
                    startActivityForResult(intent,REQUEST_CODE_SCAN);
                }else {
                    //用户不同意，向用户展示该权限作用
                    Toast.makeText(this,"很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

}
