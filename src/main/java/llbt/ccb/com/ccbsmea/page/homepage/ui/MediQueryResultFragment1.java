/*
 * Shows the basic-information tab (基本信息) of the medicine result screen. initUI fills five text
 * views from the argument bundle that MediQueryResultActivity.initData sets before the fragment is
 * shown.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.widget.TextView;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;

public class MediQueryResultFragment1 extends BaseFragment {

    private TextView physicName, pkgSpec,priord,approveNo,productEntName;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_medi_query_result_1;
    }

    /**
     * Each get(...).toString() needs its key to be present, or it throws. initData always puts all
     * five keys, using "-" as the fallback.
     */
    @Override
    public void initUI() {
        physicName = (TextView) rootView.findViewById(R.id.physicName);
        // The pkgSpec value goes into the view with id prepnSpec.
        pkgSpec = (TextView) rootView.findViewById(R.id.prepnSpec);
        priord=(TextView) rootView.findViewById(R.id.priord);
        approveNo=(TextView) rootView.findViewById(R.id.approveNo);
        productEntName=(TextView) rootView.findViewById(R.id.productEntName);
        physicName.setText(getArguments().get("physicName").toString());
        pkgSpec.setText(getArguments().get("pkgSpec").toString());
        priord.setText(getArguments().get("priord").toString());
        approveNo.setText(getArguments().get("approveNo").toString());
        productEntName.setText(getArguments().get("productEntName").toString());
    }

    /**
     * The fragment sends no requests, so these network and toast callbacks do nothing.
     */
    @Override
    public void returnData(int requestCode, Object ResultStatus, Object list) {

    }

    @Override
    public void showShortToast(Object object) {

    }

    @Override
    public void httpfaile(int requestCode) {

    }

    @Override
    public void httpFinish(int requestCode) {

    }
    @Override
    public void returnDataNew(int requestCode, Object list) {
        super.returnDataNew(requestCode, list);
    }
}
