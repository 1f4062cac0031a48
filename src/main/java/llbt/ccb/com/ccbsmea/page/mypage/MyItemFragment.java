/*
 * Shows one of several list tabs, chosen by the title given to getInstance: the collect list
 * (request 1001, ten rows a page), the query history (request 1002, first page only), or, for the
 * comment and feedback tabs, only the empty placeholder. initUI picks the placeholder and sends
 * the first request through mBaseP, whose replies come back to returnData, returnErrorBody or
 * httpfaile by request code. On the collect list, the scroll listener asks for the next page when
 * the bottom row is visible and scrolling stops, and each reply appends to listviewList. Tapping a
 * row sends request 1 and opens the detail screen with its reply.
 */
package llbt.ccb.com.ccbsmea.page.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yayandroid.locationmanager.helper.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.page.homepage.bean.MedResultList;
import llbt.ccb.com.ccbsmea.page.homepage.ui.MediQueryResultActivity;
import llbt.ccb.com.ccbsmea.page.homepage.ui.MediQueryResultFailedActivity;
import llbt.ccb.com.ccbsmea.page.mypage.bean.HistoryResultListBean;
import llbt.ccb.com.ccbsmea.page.mypage.bean.MyCollectBean;
import llbt.ccb.com.ccbsmea.page.mypage.mypageradapter.HistoryListviewAdapter;
import llbt.ccb.com.ccbsmea.page.mypage.mypageradapter.MycollectListviewAdapter;
import llbt.ccb.com.ccbsmea.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItemFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Read in initUI from the arguments that getInstance sets, so each instance keeps its own
     * titleName.
     */
    private String title;//标题
    private ImageView img;
    private TextView tv;
    private ListView list_view;
    /**
     * Kept as text because it goes straight into the request body; the scroll listener parses it
     * to work out the next page.
     */
    private String pageIndex="1"; //默认页数
    private MycollectListviewAdapter adapter;
    private String curcode;
    private HistoryListviewAdapter historylistviewadapter;
    /**
     * Total pages from the latest 1001 reply. While it stays "0", the listener's total > page test
     * fails, so no page after the first is requested.
     */
    private String mytotalPage="0";
    /**
     * These two are set only in the scroll listener, so the 1001 reply compares the values seen
     * when its page was asked for: page 1 of 3 when page 2 was requested gives 1 < 3, which clears
     * isLoading.
     */
    private int pageIndexint=0;
    private int pageTotalint=0;
    /**
     * True from the moment a next page is requested until a 1001 reply clears it, so repeated idle
     * events at the bottom cannot ask for the same page twice.
     */
    private boolean isLoading=false;
    /**
     * Every collect page is appended here in arrival order. It is also the list the adapter shows
     * and the list the click listener indexes by position.
     */
    private ArrayList<MyCollectBean> listviewList = new ArrayList<>();
    private ArrayList<HistoryResultListBean> historyResultList = new ArrayList<>();
    private View loadmoreView;
    /**
     * Set on a row tap before request 1 is sent, then read when that reply arrives to pass the
     * row's ID to the detail screen.
     */
    private int itemId;
    /**
     * Each getInstance call overwrites this, so it holds the name from the latest call, whichever
     * instance reads it.
     */
    private static String reqName;

    @Override
    public int inflaterRootView() {
        return R.layout.faragmen_mycollent_layout;
    }

    @Override
    public void initUI() {
        // The Bundle comes from getInstance; a fragment created any other way has no arguments to
        // read here.
        title = getArguments().getString("title");
        img = (ImageView) rootView.findViewById(R.id.img);
        tv = (TextView) rootView.findViewById(R.id.tv);
        list_view=(ListView)rootView.findViewById(R.id.list_view);
        // The footer starts INVISIBLE, so it keeps its row space. It is added as not selectable,
        // so taps on it never reach the item listener, but it still counts in totalItemCount.
        loadmoreView=View.inflate(context, R.layout.foot_view,null);
        loadmoreView.setVisibility(View.INVISIBLE);
        list_view.addFooterView(loadmoreView, null, false);
        // The placeholder shows only while the list has no rows.
        list_view.setEmptyView(rootView.findViewById(R.id.empty_view));
        tv.setTextColor( getResources().getColor(R.color.gray_cc));   //文字默认颜色可修改
        // The title is matched against string resources. A title that matches none of the four
        // keeps the layout's own image and text, and sends no request below.
        if (getString(R.string.my_collect).equals(title)) {
            img.setImageResource(R.mipmap.empty_collect);  //文字默认图片可修改
            tv.setText(R.string.my_collect_empty_tips);
        } else if (getString(R.string.query_history).equals(title)) {   //查询历史时占位符
            img.setImageResource(R.mipmap.empty_pic_new);
            tv.setText(R.string.query_history_empty);
        }else if (getString(R.string.my_comment).equals(title)) {
            img.setImageResource(R.mipmap.empty_comment);
            tv.setText(R.string.my_comment_empty);
        } else if (getString(R.string.my_feedback).equals(title)) {
            img.setImageResource(R.mipmap.empty_feedback);
            tv.setText(R.string.my_feedback_empty);
        }

        //我的收藏列表，请求1001
        if (getString(R.string.my_collect).equals(title)){
            httpRequest();
        }
        //我的历史列表，请求1002
        if (getString(R.string.query_history).equals(title)){
            httpRequestHistory();
        }

        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int mCurrentfirstVisibleItem = 0;
            private SparseArray recordSp = new SparseArray(0);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs for every title except the literal 查询历史. Tabs that never get a 1001 reply
                // keep mytotalPage at "0", so for them this only hides the footer.
                if (! title.equals("查询历史")){
                    pageIndexint = Integer.parseInt(pageIndex);
                    pageTotalint = Integer.parseInt(mytotalPage);
                    if (pageTotalint > pageIndexint) {
                        // last_index equals total_index when the final row, the footer included,
                        // is on screen; for example, first 5 and visible 6 with total 11 gives 11
                        // == 11.
                        if (last_index == total_index && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
                            isLoading = true;
                            loadmoreView.setVisibility(View.VISIBLE);
                            // Advances the page and asks for it, for example from page 1 to
                            // page 2 when the total is 3.
                            pageIndex = String.valueOf(pageIndexint + 1);
                            httpRequest();
                        }
                    } else {
                        // Once the last page is reached, GONE also removes the footer's space.
                        loadmoreView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This callback only records positions; the decision to load waits for the idle
                // state above.
                last_index = firstVisibleItem + visibleItemCount;
                total_index = totalItemCount;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh flag is cleared before re-requesting, so a later resume does not reload
        // again. adapter is only created by the first 1001 reply, so other tabs and a collect tab
        // still waiting for it leave the flag for later.
        if (DataCenter.getInstance().isRefresh() && adapter != null) {
            listviewList.clear();
            adapter.updateView(listviewList);
            DataCenter.getInstance().setRefresh(false);
            // The reload starts again from page 1, and the scroll listener pages on from there.
            pageIndex = "1";
            isLoading = false;
            httpRequest();
        }
    }

    //历史查询记录列表
    private void httpRequestHistory() {
        Utils.getInstance().showLoadingDialog(getActivity());
        // The fields go into map1, which Gson turns into a JSON string sent under applyData beside
        // the token; httpRequest and httprequest build the same envelope.
        Map map1 = new HashMap<String, Object>();
        String userName = DataCenter.getInstance().getUserName();
        // With no user name in DataCenter, the profile's CUST_ENG_NAME is used; with no profile
        // either, userName stays as DataCenter returned it.
        if (StringUtils.isEmpty(userName)) {
            if (DataCenter.getInstance().getPersonMessage() != null) {
                userName = DataCenter.getInstance().getPersonMessage().getCUST_ENG_NAME();
            }
        }
        map1.put("userNo", userName);
        // Today's date by the device clock in the default time zone, formatted as yyyy-MM-dd.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd");
        map1.put("time", sdf.format(date));
        // Always the first ten entries, since nothing here requests further history pages.
        map1.put("pageIndex", "1");
        map1.put("pageSize", "10");
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        mBaseP.post(1002, "https://health.bank.example/api/auth/historyByPage", map);
    }

    public static MyItemFragment getInstance(String name, String titleName) {
        MyItemFragment pageFragment = new MyItemFragment();
        // The title travels in the instance's arguments; reqName is static and shared.
        Bundle bundle = new Bundle();
        bundle.putString("title", titleName);
        pageFragment.setArguments(bundle);
        reqName = name;
        return pageFragment;
    }

    //我的收藏列表数据
    private void httpRequest() {
        // pageIndex is read when this runs, so the scroll listener and onResume set it before
        // calling.
        Utils.getInstance().showLoadingDialog(getActivity());
        Map map1 = new HashMap<String, Object>();
        map1.put("pageSize", "10");
        map1.put("pageIndex", pageIndex);
        String userName = DataCenter.getInstance().getUserName();
        if (StringUtils.isEmpty(userName)) {
            if (DataCenter.getInstance().getPersonMessage() != null) {
                userName = DataCenter.getInstance().getPersonMessage().getCUST_ENG_NAME();
            }
        }
        map1.put("userNo", userName);
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        mBaseP.post(1001, "https://health.bank.example/api/auth/queryCollect", map);
    }

    @Override
    public void returnData(int requestCode, Object size, Object list) {
        // The loading dialog opened by each request is closed first, whatever the request code.
        Utils.getInstance().dissMissLoadingDialog();
        if (requestCode == 1001) {   //1001请求表示为我的收藏的列表数据
            if (pageIndexint < pageTotalint) { //如果当前在安卓获取的数据分页数比接口返回的总分页数少，那么为false
                isLoading=false;
            }
            // The size value of the reply becomes the total page count that the scroll listener
            // parses.
            mytotalPage=size.toString();  //总页数
                try {
                    JSONArray jsonArray = new JSONArray(list.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            // CURCODE, USER_NO and ID must be present, because getString and
                            // getInt throw on a missing key and jump to the catch below. CDATA and
                            // CREATETIME use optString, so they become an empty string when
                            // absent. The curcode field ends up holding the last row's code, but
                            // taps use each row's own bean.
                            curcode = jsonObject.getString("CURCODE");
                            String CDATA=jsonObject.optString("CDATA");
                            String USER_NO=jsonObject.getString("USER_NO");
                            int ID=jsonObject.getInt("ID");
                            String CREATETIME=jsonObject.optString("CREATETIME");
                            MyCollectBean listbean=new MyCollectBean();
                            listbean.setCdata(CDATA);
                            listbean.setCurcode(curcode);
                            listbean.setCreate_time(CREATETIME);
                            listbean.setUserno(USER_NO);
                            listbean.setID(ID);
                            listviewList.add(listbean);
                        }
                    }
                    if (listviewList!=null){
                        // The first reply creates the adapter and the click listener; later pages
                        // only refresh it with the same, grown list.
                        if (adapter == null) {
                            adapter = new MycollectListviewAdapter(context, listviewList);
                            list_view.setAdapter(adapter);
                            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // itemId has to be set before the request goes out, so the
                                    // reply to request 1 can attach it.
                                    itemId=listviewList.get(position).getID();
                                    toDetailsaActivity(listviewList.get(position).getCurcode());
                                }
                            });
                        } else {
                            adapter.updateView(listviewList);
                        }
                    }
                }catch (Exception e) {

                }

        //请求号为1请求表示为点击item请求查询详情
        }else if (requestCode==1){
            // Gson without HTML escaping parses the reply into a MedResultList, which goes to the
            // detail screen together with the tapped row's ID.
            Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
            MedResultList medResultList=mGson.fromJson(list.toString(),MedResultList.class);
            Intent intent = new Intent(getActivity(), MediQueryResultActivity.class);
            intent.putExtra("medResultList", medResultList);
            intent.putExtra("ID", itemId);
            startActivity(intent);
        }
        //请求号为1002请求表示为查询历史的列表
        else if (requestCode==1002){
            try {
                JSONArray jsonArray = new JSONArray(list.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject  jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        // All four keys are required, and RN and ID are read as doubles. A
                        // JSONException stops the loop, and the rows added before it are kept.
                        double RN = jsonObject.getDouble("RN");
                        double ID = jsonObject.getDouble("ID");
                        String JCODE = jsonObject.getString("JCODE");
                        String REQTIME = jsonObject.getString("REQTIME");
                        HistoryResultListBean historyResultListBean=new HistoryResultListBean();
                        historyResultListBean.setRN(RN);
                        historyResultListBean.setID(ID);
                        historyResultListBean.setJCODE(JCODE);
                        historyResultListBean.setREQTIME(REQTIME);
                        historyResultList.add(historyResultListBean);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (historyResultList!=null){
                // Same create-once-then-update pattern as the collect list; here the row click
                // does nothing.
                if (historylistviewadapter == null) {
                    historylistviewadapter = new HistoryListviewAdapter(context, historyResultList);
                    list_view.setAdapter(historylistviewadapter);
                    list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                } else {
                    historylistviewadapter.updateView(historyResultList);
                }
            }
        }
    }

    /**
     * Written by onScroll and compared in onScrollStateChanged to detect the bottom of the list.
     */
    public int last_index;
    public int total_index;

    private void toDetailsaActivity(String curcode) {
        httprequest(curcode);
    }

    //跳转查询详情请求
    private void httprequest(String code) {
        Utils.getInstance().showLoadingDialog(getActivity());
        try{
            Map map1 = new HashMap<String,Object>();
            map1.put("type", "gz");
            // bureauName is the stored location text when it is not empty; otherwise it is the
            // longitude and latitude joined by a comma.
            map1.put("bureauName", StringUtils.isNotEmpty(DataCenter.getInstance().getLocationMessage())?DataCenter.getInstance().getLocationMessage():DataCenter.getInstance().getLongitude()+","+DataCenter.getInstance().getLatitude());
            map1.put("terminalName", "App");
            map1.put("terminalType", "1");
            map1.put("invocation", "formal");
            map1.put("Code", code);
            // A missing coordinate is sent as "000".
            map1.put("longitude", DataCenter.getInstance().getLongitude()==null?"000":DataCenter.getInstance().getLongitude());
            map1.put("latitude",DataCenter.getInstance().getLatitude()==null?"000":DataCenter.getInstance().getLatitude());
            // Unlike the list requests, there is no profile fallback here: an empty user name is
            // sent as "App".
            map1.put("userNo", StringUtils.isNotEmpty(DataCenter.getInstance().getUserName())?DataCenter.getInstance().getUserName():"App");
            Gson gson = new Gson();
            String jsonmap = gson.toJson(map1);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", DataCenter.getInstance().getToken());
            map.put("applyData",jsonmap);
            // Request code 1 sends the reply to the detail branch of returnData and a failure to
            // httpfaile.
            mBaseP.post(1, "https://health.bank.example/api/queryProduct", map);
        }catch (Exception e){
            // Any exception while building the body is only logged, and no request is sent.
            Log.d("123455",e.toString());
        }
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        // Closes the loading dialog before the error dialog opens, then also passes the error to
        // BaseFragment.
        Utils.getInstance().dissMissLoadingDialog();
        // The error dialog is shown for every request code.
        Utils.getInstance().showHttpDialog(getActivity(),"数据返回有误",errorBody);
        super.returnErrorBody(requestCode, errorBody);
    }

    //请求失败处理，查询详情请求失败时跳转到失败页
    @Override
    public void httpfaile(int responseCode) {
        super.httpfaile(responseCode);
        Utils.getInstance().dissMissLoadingDialog();
        // Only the detail request leads to the failure screen; a failed list request only closes
        // the dialog.
        if (responseCode==1){
            Intent intent = new Intent();
            intent.putExtra("remindmessage", "未检测到正确的条形码");
            intent.setClass(getActivity(), MediQueryResultFailedActivity.class);
            startActivity(intent);
        }
    }
}
