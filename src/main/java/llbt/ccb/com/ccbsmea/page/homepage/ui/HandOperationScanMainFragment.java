/*
 * Lets the user type a 20-character trace code for a drug or vaccine, sends it to a product query
 * service, and opens a result or failure screen based on the reply. getInstance stores a flag in
 * the arguments, and initUI uses it to choose vaccine or drug labels, wires the query button and
 * hides the keyboard on background touches. The button checks the input length and calls
 * httprequest, which shows a loading dialog and posts with request code 1. The base class then
 * calls returnData, returnErrorBody or httpfaile, and each of these dismisses that dialog.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.page.homepage.bean.MedResultList;
import llbt.ccb.com.ccbsmea.utils.Utils;

public class HandOperationScanMainFragment extends BaseFragment {
    private TextView tv_1,tv_2,tv_3;
    private LinearLayout viewById;
    private EditText edittv_1;
    private Button query_btn;
    private Gson mGson;
    /**
     * initUI reads it from the arguments that getInstance sets, so each instance, also one the
     * system recreates, keeps its own flag; null when created without getInstance.
     */
    private String intentFlag;

    /**
     * Stores flag under "intentFlag", where initUI reads it back: "1" selects the vaccine labels,
     * and any other value or null selects the drug labels.
     */
    public static HandOperationScanMainFragment getInstance(String flag){
        HandOperationScanMainFragment pageFragment = new HandOperationScanMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intentFlag", flag);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public int inflaterRootView() {
        return R.layout.activity_medicines_query;
    }

    @Override
    public void initUI() {
        tv_1 = (TextView)   rootView.findViewById(R.id.tv_1);
        tv_2 = (TextView)   rootView.findViewById(R.id.tv_2);
        tv_3 = (TextView)   rootView.findViewById(R.id.tv_3);
        edittv_1 = (EditText) rootView.findViewById(R.id.edittv_1);
        query_btn = (Button) rootView.findViewById(R.id.query_btn);
        query_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows the prompt asking for a 20-digit code. Otherwise only a length
                // of exactly 20 is sent, so 19 or 21 characters get the wrong-code dialog. The
                // length counts characters, so letters are not rejected here.
                if(edittv_1.getText().toString().isEmpty()){
                    Utils.getInstance().showDialog(getActivity(),"请输入20位追溯码");
                    return;
                }
                if(edittv_1.getText().toString().length()==20){
                    httprequest(edittv_1.getText().toString());

                }else{
                    Utils.getInstance().showDialog(getActivity(),"输入的追溯码有误");
                }
            }
        });
        intentFlag = getArguments() == null ? null : getArguments().getString("intentFlag");
        if ("1".equals(intentFlag)) {
            tv_1.setText("疫苗追溯码");
            tv_2.setText("疫苗名称：");
            tv_3.setText("疫苗批号：");
        }else {
            tv_1.setText("药品追溯码");
            tv_2.setText("药品名称：");
            tv_3.setText("药品批号：");
        }
        // Hide the soft keyboard when the page background is touched
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null
                            && getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the touch unconsumed, so other handling of the same event
                // still runs.
                return false;
            }
        });
    }

    /**
     * The query fields go into a map that is serialised to a JSON string, and that string is sent
     * as the applyData value next to the token. The service therefore receives JSON nested as a
     * string. A null longitude or latitude from DataCenter is sent as "000".
     */
    private void httprequest(String str){
        Utils.getInstance().showLoadingDialog(getActivity());
        try {
            Map<String, String> map1 = new HashMap();
            map1.put("type", "gz");
            map1.put("bureauName", "北京市");
            map1.put("terminalName", "App");
            map1.put("terminalType", "1");
            map1.put("invocation", "formal");
            map1.put("Code", str);
            map1.put("longitude", DataCenter.getInstance().getLongitude() == null ? "000" : DataCenter.getInstance().getLongitude());
            map1.put("latitude", DataCenter.getInstance().getLatitude() == null ? "000" : DataCenter.getInstance().getLatitude());
            map1.put("userNo", "App");
            Gson gson = new Gson();
            String jsonmap = gson.toJson(map1);

            Map<String, Object> map = new HashMap();
            map.put("token", DataCenter.getInstance().getToken());
            map.put("applyData", jsonmap);
            // Request code 1 is what the callbacks below receive. Any exception while building or
            // posting is only logged.
            mBaseP.post(1, "https://health.example/rs/queryProduct", map);
        } catch (Exception e) {
            Log.d("123455", e.toString());
        }
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        super.returnErrorBody(requestCode, errorBody);
        Utils.getInstance().dissMissLoadingDialog();
        Intent mIntent = new Intent();
        mIntent.putExtra("remindmessage", "未检测到正确的条形码");
        mIntent.setClass(getActivity(), MediQueryResultFailedActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void httpfaile(int requestCode) {
        super.httpfaile(requestCode);
        Utils.getInstance().dissMissLoadingDialog();
    }

    @Override
    public void returnData(int requestCode, Object resultStatus, Object list) {
        super.returnData(requestCode, resultStatus, list);
        Utils.getInstance().dissMissLoadingDialog();
        // "SYS000005" and any unrecognised status both open the same failure screen. Only
        // "SYS000001" parses list and shows results.
        if ("SYS000005".equals(resultStatus)){
            Intent mIntent = new Intent();
            mIntent.putExtra("remindmessage", "未检测到正确的条形码");
            mIntent.setClass(getActivity(), MediQueryResultFailedActivity.class);
            startActivity(mIntent);
        }else if("SYS000001".equals(resultStatus)){
            // With HTML escaping disabled, list.toString() is parsed as MedResultList JSON. The
            // object is then passed as an extra, which requires MedResultList to be Serializable
            // or Parcelable.
            mGson = new GsonBuilder().disableHtmlEscaping().create();
            MedResultList medResultList = mGson.fromJson(list.toString(), MedResultList.class);
            Intent mIntent = new Intent(getActivity(), MediQueryResultActivity.class);
            mIntent.putExtra("medResultList", medResultList);
            startActivity(mIntent);
        }else {
            Intent mIntent = new Intent();
            mIntent.putExtra("remindmessage", "未检测到正确的条形码");
            mIntent.setClass(getActivity(), MediQueryResultFailedActivity.class);
            startActivity(mIntent);
        }
    }
}
