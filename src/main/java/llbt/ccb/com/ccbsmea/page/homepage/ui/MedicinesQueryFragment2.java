/*
 * Runs the scan-based query. On Android 6.0 and above, the button asks for the camera permission
 * if it is missing; otherwise, and on older versions, it opens CaptureActivity at once to get a
 * result. A granted reply to request code 222 also opens the scanner, and a denial shows a toast.
 * When the scanner returns RESULT_OK with a non-null Intent, the code held in DataCenter is sent
 * to MediQueryResultActivity as the Code extra and is also written back to DataCenter.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.zxing.android.CaptureActivity;

public class MedicinesQueryFragment2 extends BaseFragment implements  ActivityCompat.OnRequestPermissionsResultCallback {
	private Button query;
	/**
	 * 扫码
	 */
	private static final String DECODED_CONTENT_KEY = "codedContent";
	private static final String DECODED_BITMAP_KEY = "codedBitmap";
	/**
	 * onActivityResult acts only on results that come back with this request code.
	 */
	private static final int REQUEST_CODE_SCAN = 0;
	@Override
	public int inflaterRootView() {
		return R.layout.fragment_code_query;
	}

	@Override
	public void initUI() {
		// The button only starts the permission check; the rest of the flow continues in the
		// permission and activity-result callbacks.
		query=(Button) rootView.findViewById(R.id.query);
		query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestCamera();
			}
		});
		
	}

	

	@Override
	public void returnData(int requestcode, Object object, Object data) {

	}


	@Override
	public void httpfaile(int requestcode) {
		
	}


	@Override
	public void httpFinish(int requestcode) {
		
	}


	@Override
	public void showShortToast(Object data) {
		
	}
	@Override
	public void returnDataNew(int requestCode, Object result) {
		super.returnDataNew(requestCode, result);
	}

	@Override
	public void returnErrorBody(int requestCode, ErrorBody error) {
		super.returnErrorBody(requestCode, error);
	}
	
	/**
	 * 权限判断
	 */
	public void requestCamera() {
		// 判断当前手机版本号【是否大于6.0】
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
//			     将你需要的权限放入一个数组中
			String[] permissions = new String[]{Manifest.permission.CAMERA};
//			     检查是否授权
			int check = ContextCompat.checkSelfPermission(getActivity(),permissions[0]);
//			     PackageManager.PERMISSION_GRANTED相机授权通过
			if (check != PackageManager.PERMISSION_GRANTED) {
				// 没有授权，需要进行动态申请权限，
//			         第二个参数 :请求码222，注意这个在处理回调的时候也要用到
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 222);
			} else {
				// All three scanner launches must pass REQUEST_CODE_SCAN, or onActivityResult
				// ignores the result.
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SCAN);
			}
		} else {
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SCAN);
		}
	}
	
	/**
	 * 处理相机回调结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 222 must match the code passed to requestPermissions in requestCamera. Any other code
		// goes to the base class.
		switch (requestCode) {
			case 222:
//			     如果回调的数组第一位有授权成功，说明相机权限已经授权
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(getActivity(), CaptureActivity.class);
					startActivityForResult(intent, REQUEST_CODE_SCAN);
				} else {
//			             回调的数组第一位如果是未授权，则提示
					Toast.makeText(getActivity(),"很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。",Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}	
	/**
	 * super runs first so the base class still sees every activity result, including ones this
	 * fragment ignores.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans and results for other request codes fall through and do nothing.
		if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
			if (data != null) {
			    // The content comes from DataCenter, not from data, so data only has to be
			    // non-null. The result screen gets whatever code DataCenter held at that moment.
			    String content = DataCenter.getInstance().getCode();
				Intent in=new Intent();
				in.putExtra("Code", content);
				DataCenter.getInstance().setCode(content);
				in.setClass(getActivity(), MediQueryResultActivity.class);
				startActivity(in);
			}
		}
	}
}
