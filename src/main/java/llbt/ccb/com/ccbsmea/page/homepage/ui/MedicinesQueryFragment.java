/*
 * Handles manual entry of a 20-character trace code. The query button checks the text field, and
 * when the length is exactly 20 it stores the code in the shared DataCenter and opens
 * MediQueryResultActivity. That activity gets no extras, so it must read the code from DataCenter.
 * getInstance records the flag in a static field, so the most recent call sets the flag for every
 * instance. Any value other than "1" relabels the second and third labels for vaccines.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.utils.Utils;

public class MedicinesQueryFragment extends BaseFragment {
	private TextView tv_1,tv_2,tv_3;
	private EditText edittv_1;
	private static String intentFlag;
	
	/**
	 * 查询点击按钮
	 */
	private Button query_btn;
	public static MedicinesQueryFragment getInstance(String flag){
		MedicinesQueryFragment pageFragment=new MedicinesQueryFragment();
		intentFlag=flag;
		return pageFragment;
	}
	@Override
	public int inflaterRootView() {
		return R.layout.activity_medicines_query;
	}

	@Override
	public void initUI() {
		
		tv_1=(TextView) rootView.findViewById(R.id.tv_1);
		tv_2=(TextView) rootView.findViewById(R.id.tv_2);
		tv_3=(TextView) rootView.findViewById(R.id.tv_3);
		edittv_1=(EditText) rootView.findViewById(R.id.edittv_1);
		query_btn=(Button) rootView.findViewById(R.id.query_btn);
		query_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input and wrong-length input show different dialogs. For example, 19 or 21
				// characters get the error message, while exactly 20 goes ahead. Only the length
				// is checked, not which characters are used.
				if(edittv_1.getText().toString().isEmpty()){
					Utils.getInstance().showDialog(getActivity(), "请输入20位追溯码");
				}else if (edittv_1.getText().toString().length()==20) {
					Intent in=new Intent();
					in.setClass(getActivity(), MediQueryResultActivity.class);
					// The code must be stored before startActivity so the result screen finds it
					// in DataCenter.
					DataCenter.getInstance().setCode(edittv_1.getText().toString());
					startActivity(in);
				}else {
					Utils.getInstance().showDialog(getActivity(), "输入的追溯码有误");

				}
			}
		});
		// A null flag also counts as not "1", so it gets the vaccine labels too.
		if(!"1".equals(intentFlag)){
			tv_2.setText("疫苗名称：");
			tv_3.setText("疫苗批号：");
		}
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

}
