/*
 * Shows the details of one queried item: when the view is built, it finds five TextViews in the
 * fragment_medi_query_result_2 layout and fills each one from the fragment's arguments Bundle. The
 * caller must set the arguments before the view is built, with the keys physicName, pkgSpec,
 * sprepnSpectr, prepnType and physicType. If a key is missing, get returns null and toString
 * throws. The network and toast callbacks either do nothing or pass straight to the base class.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.widget.TextView;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.https.ErrorBody;

public class MediQueryResultFragment2 extends BaseFragment {
	private  TextView physicName,pkgSpec,sprepnSpectr,prepnType,prepnType2;
	
	@Override
	public int inflaterRootView() {
		return R.layout.fragment_medi_query_result_2;
	}

	@Override
	public void initUI() {

		physicName=(TextView) rootView.findViewById(R.id.physicName);
		pkgSpec=(TextView) rootView.findViewById(R.id.pkgSpec);
		sprepnSpectr=(TextView) rootView.findViewById(R.id.sprepnSpectr);
		prepnType=(TextView) rootView.findViewById(R.id.prepnType);
		prepnType2=(TextView) rootView.findViewById(R.id.prepnType2);
		
		physicName.setText(getArguments().get("physicName").toString());
		pkgSpec.setText(getArguments().get("pkgSpec").toString());
		sprepnSpectr.setText(getArguments().get("sprepnSpectr").toString());
		prepnType.setText(getArguments().get("prepnType").toString());
		// prepnType2 shows the value stored under physicType, not a value under its own name.
		prepnType2.setText(getArguments().get("physicType").toString());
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
	public void returnDataNew(int requestCode, Object result) {
		super.returnDataNew(requestCode, result);
	}

	@Override
	public void returnErrorBody(int requestCode, ErrorBody error) {
		super.returnErrorBody(requestCode, error);
	}

	@Override
	public void showShortToast(Object data) {

	}

}
