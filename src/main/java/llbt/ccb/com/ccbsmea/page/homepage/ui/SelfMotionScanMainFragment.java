/*
 * Hosts a ZBar barcode scanner that looks up medicine details for a scanned code. Recognition
 * starts after a 500 ms delay. A result that is empty or not exactly 20 characters only restarts
 * recognition, while a 20-character code triggers a vibration, a beep and a network query through
 * httprequest. httprequest stops the camera and posts request code 1. The overridden callbacks
 * then open MediQueryResultActivity with the parsed MedResultList in returnData, or
 * MediQueryResultFailedActivity in returnErrorBody. The camera runs from onStart to onStop, and
 * the SoundPool built in onCreate is released in onDestroy.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yayandroid.locationmanager.helper.StringUtils;

import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.page.homepage.bean.MedResultList;
import llbt.ccb.com.ccbsmea.utils.Utils;

/**
 * 功能:查询详情
 */
public class SelfMotionScanMainFragment extends BaseFragment implements QRCodeView.Delegate  {
    @Override
    public int inflaterRootView() {
        return R.layout.self_motion_scan_main_fragment;
    }

    private static final String TAG = SelfMotionScanMainFragment.class.getSimpleName();
    private final String pageName = getClass().getName();
    private QRCodeView mQRCodeView;
    private Gson mGson;
    private SoundPool soundPool;
    /**
     * Id of the loaded beep, replaced each time a 20-character code is accepted.
     */
    private int soundID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSound();
    }

    @Override
    public void initUI() {
        // The view with id zbarview must be a ZBarView, or this cast throws.
        mQRCodeView = (ZBarView) rootView.findViewById(R.id.zbarview);
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpotDelay(500);
        Log.e("initUI","initUI");
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        super.returnErrorBody(requestCode,errorBody);
        Utils.getInstance().dissMissLoadingDialog();
        Toast.makeText(getActivity(),errorBody.getErrCode(),Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("remindmessage","未检测到正确的条形码");
        intent.setClass(getActivity(), MediQueryResultFailedActivity.class);
        startActivity(intent);
    }

    @Override
    public void httpfaile(int requestCode) {
        super.httpfaile(requestCode);
        Utils.getInstance().dissMissLoadingDialog();
    }

    @Override
    public void returnData(int requestCode, Object ResultStatus, Object list) {
        super.returnData(requestCode, ResultStatus, list);
        Utils.getInstance().dissMissLoadingDialog();
        // The payload's string form must be JSON matching MedResultList. Since it is sent as an
        // Intent extra, MedResultList has to be Serializable or Parcelable.
        MedResultList medResultList = mGson.fromJson(list.toString(),MedResultList.class);
        Intent intent = new Intent(getActivity(), MediQueryResultActivity.class);
        intent.putExtra("medResultList",medResultList);
        intent.putExtra("from","scan");
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each return to the foreground reopens the camera, schedules recognition and draws the
        // scan frame.
        mQRCodeView.startSpotDelay(500);
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();

        Log.e("onStart","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("onResume","onResume");
    }
    public void showScanHintLater(){
        // Uses a Handler on the calling thread and shows the hint toast 6000 ms after the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),"换个角度或在光线亮的地方试试",Toast.LENGTH_LONG).show();
            }
        },6000);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
        }
    }

    @Override
    public void onStop() {
        // The camera is released before the fragment stops so it is not held in the background.
        mQRCodeView.stopCamera();
        super.onStop();
        Log.e("onStop","onStop");
    }

    @Override
    public void onDestroy() {
        mQRCodeView.onDestroy(); // 销毁二维码扫描控件
        // The pool cannot play sounds after release, so playSound must not run past onDestroy.
        soundPool.release();
        super.onDestroy();
        Log.e("onDestroy","onDestroy");
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms; the app needs the VIBRATE permission for this call.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if(!StringUtils.isEmpty(result)){
            // Only 20-character codes are queried; for example, a 13-digit EAN is ignored and
            // recognition restarts after 500 ms.
            if(result.length()!= 20){
                mQRCodeView.startSpotDelay(500);
            }else {
                vibrate();
                playSound();
                //扫描按钮音频初始化
                soundID = soundPool.load(getActivity(),R.raw.beep, 1);
                if (result.length()!= 20){

                    Intent intent = new Intent();
                    intent.putExtra("remindmessage","未检测到正确的条形码");
                    intent.setClass(getActivity(), MediQueryResultFailedActivity.class);
                    startActivity(intent);
                }else {
                    httprequest(result);
                }
            }
        }else{
            mQRCodeView.startSpotDelay(500);
        }

    }
    //引入音频
    @SuppressWarnings("deprecation")
    private void initSound()
    {
        // From API 21 the Builder's defaults are used; older devices get the constructor with up
        // to 10 streams on the music stream. Loading is asynchronous, so a play before it finishes
        // may be silent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            soundPool = new SoundPool.Builder().build();
            soundID = soundPool.load(getActivity(),R.raw.beep, 1);
        }
        else{
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
            soundID = soundPool.load(getActivity(),R.raw.beep, 1);
        }
    }
    //播放音频的方法
    private void playSound() {
        // Plays at 0.9 volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundID, 0.9f, 0.9f, 0, 0, 1.0f);
    }



    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }
    /**
     * 按扫描到的条形码查询药品信息
     */
    private void httprequest(String code){
        // The dialog stays up until returnData, returnErrorBody or httpfaile dismisses it.
        Utils.getInstance().showLoadingDialog(getActivity());
        mQRCodeView.stopCamera();
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type","gz");
            // bureauName falls back to "longitude,latitude" when no location text exists, for
            // example "116.3,39.9".
            params.put("bureauName", StringUtils.isNotEmpty(DataCenter.getInstance().getLocationMessage())?DataCenter.getInstance()
                    .getLocationMessage(): DataCenter.getInstance().getLongitude() +","+ DataCenter.getInstance().getLatitude());
            params.put("terminalName","App");
            params.put("terminalType","1");
            params.put("invocation","formal");
            params.put("Code",code);
            // Missing coordinates are sent as "000".
            params.put("longitude",DataCenter.getInstance().getLongitude()==null?"000":DataCenter.getInstance().getLongitude());
            params.put("latitude",DataCenter.getInstance().getLatitude()==null?"000":DataCenter.getInstance().getLatitude());
            params.put("userNo",StringUtils.isNotEmpty(DataCenter.getInstance().getUserName())?DataCenter.getInstance().getUserName(): "App");
            Gson gson = new Gson();
            // The request fields are serialized to one JSON string and sent as applyData beside
            // the token, so the posted map has only these two keys.
            String jsonmap = gson.toJson(params);
            final Map<String, Object> map = new HashMap<>();
            map.put("token",DataCenter.getInstance().getToken());
            map.put("applyData",jsonmap);
            mBaseP.post(1, "https://api.example/rs/queryProduct", map);

        }catch (Exception e){
            Log.d("123455",e.toString());
        }
    }


    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
}
