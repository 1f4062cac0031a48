/*
 * Builds the home screen: a list whose header holds an auto-paging image banner, shortcut buttons,
 * a scan button and announcement links, and whose rows are filled page by page from a paged
 * endpoint. initUI sends the first page request (code 4), and returnData appends the parsed rows
 * to listviewList, creates or refreshes the adapter, then requests announcements (code 5), whose
 * first two titles fill two text views. The scroll listener asks for the next page when the list
 * is idle at the bottom and pageIndex is below mytotalPage; isLoading blocks repeat requests, and
 * returnErrorBody rolls pageIndex back if a load-more fails. The scan button checks camera
 * permission, opens the capture screen, and on success passes the code held in DataCenter to a
 * result screen.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yayandroid.locationmanager.helper.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.page.homepage.adapter.HomePageListViewAdapter;
import llbt.ccb.com.ccbsmea.page.homepage.bean.ListViewBean;
import llbt.ccb.com.ccbsmea.page.homepage.bean.SerializableMap;
import llbt.ccb.com.ccbsmea.utils.MessageDialog;
import llbt.ccb.com.ccbsmea.utils.Utils;
import llbt.ccb.com.ccbsmea.view.BannerView;
import llbt.ccb.com.ccbsmea.view.HolderCreator;
import llbt.ccb.com.ccbsmea.view.ViewHolder;
import llbt.ccb.com.ccbsmea.zxing.android.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageFragment extends BaseFragment implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    // 扫码请求码
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Banner inside the list header; onPause pauses it and onResume starts it, so it only turns
     * pages while the fragment is in the foreground.
     */
    private BannerView mNormalBanner;
    // 轮播图资源
    public static final int[] RES = {R.mipmap.bannerview_1, R.mipmap.bannerview_2, R.mipmap.bannerview_3,};
    /**
     * The shortcut views and search_tv live in the header, search_tv2 in the root layout;
     * text_public_01 and text_public_02 are looked up only when an announcement response arrives,
     * so they are null until then.
     */
    private TextView tv_home_fun1, tv_home_fun2, tv_home_fun3, tv_home_fun4, search_tv, search_tv2, text_public_01, text_public_02;
    private LinearLayout more_public_message;
    private RelativeLayout listview_search, search_layout;
    private ListView listview;
    private HomePageListViewAdapter adapter;
    private View listvie_header, loadmoreView;
    /**
     * Every hot-information row loaded so far; each page response appends to it, and itemClick
     * reads it at the clicked position minus one to skip the header.
     */
    private ArrayList<ListViewBean> listviewList = new ArrayList<ListViewBean>();
    /**
     * Announcement rows; each code-5 response appends to it, and only indices 0 and 1 are ever
     * shown or clicked.
     */
    private ArrayList<ListViewBean> listviewList2 = new ArrayList<ListViewBean>();
    private ImageView homepage_scanImg;
    /**
     * Page number sent to the server, kept as a string; it starts at "1", the scroll listener
     * raises it before a load-more, and returnErrorBody lowers it again when that load fails.
     */
    private String pageIndex = "1";
    /**
     * Total page count from the latest code-4 response; it stays "0" until the first page arrives,
     * so the check 0 > 1 keeps the scroll listener from loading more before then.
     */
    private String mytotalPage = "0";

    /**
     * Set on every onScroll; last_index equals total_index exactly when the last adapter position,
     * the footer, is on screen.
     */
    public int last_index;
    public int total_index;
    /**
     * Integer copies parsed at each scroll-state change; returnData compares them, so it sees the
     * values from the last scroll-state change rather than the current strings.
     */
    private int pageIndexint = 0;
    private int pageTotalint = 0;
    /**
     * True from the moment a load-more request is sent until returnData or returnErrorBody clears
     * it, so idle events at the bottom do not send the same page twice.
     */
    private boolean isLoading = false;

    @Override
    public int inflaterRootView() {
        return R.layout.home_fragment;
    }

    @Override
    public void initUI() {
        // The first page is requested before any view is looked up; its result comes back through
        // returnData with code 4, which sets the adapter on listview.
        requestHotMessage();
        // The header is inflated on its own and its widgets are found on it, not on rootView,
        // because it only joins the list when addHeaderView runs below.
        listvie_header = View.inflate(context, R.layout.listview_header, null);
        search_layout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        listview_search = (RelativeLayout) listvie_header.findViewById(R.id.listview_search);
        search_tv = (TextView) listvie_header.findViewById(R.id.search_tv);
        search_tv2 = (TextView) rootView.findViewById(R.id.search_tv2);
        search_tv.setOnClickListener(this);
        search_tv2.setOnClickListener(this);

        // Boxes each banner resource id into a List<Integer>, the type setPages takes;
        // BannerViewHolder.onBind later turns each id back into an image.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < RES.length; i++) {
            list.add(RES[i]);
        }
        mNormalBanner = (BannerView) listvie_header.findViewById(R.id.banner_normal);
        // The creator gives the banner a new BannerViewHolder for each page it builds.
        mNormalBanner.setPages(list, new HolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        tv_home_fun1 = (TextView) listvie_header.findViewById(R.id.home_fun1);
        tv_home_fun2 = (TextView) listvie_header.findViewById(R.id.home_fun2);
        tv_home_fun3 = (TextView) listvie_header.findViewById(R.id.home_fun3);
        tv_home_fun4 = (TextView) listvie_header.findViewById(R.id.home_fun4);
        homepage_scanImg = (ImageView) listvie_header.findViewById(R.id.homepage_scanImg);
        more_public_message = (LinearLayout) listvie_header.findViewById(R.id.more_public_message);

        tv_home_fun1.setOnClickListener(this);
        tv_home_fun2.setOnClickListener(this);
        tv_home_fun3.setOnClickListener(this);
        tv_home_fun4.setOnClickListener(this);
        homepage_scanImg.setOnClickListener(this);
        more_public_message.setOnClickListener(this);

        listview = (ListView) rootView.findViewById(R.id.listview);
        // Footer that shows load-more progress; it stays invisible until a page request starts and
        // is set GONE once no pages remain.
        loadmoreView = View.inflate(context, R.layout.foot_view, null);
        loadmoreView.setVisibility(View.INVISIBLE);
        // Added as not selectable, so taps on the footer do not reach itemClick.
        listview.addFooterView(loadmoreView, null, false);
        // The floating search bar starts hidden; onScroll only ever hides it again.
        search_layout.setVisibility(View.GONE);
        // The header takes adapter position 0, which is why itemClick subtracts one from the
        // clicked position.
        listview.addHeaderView(listvie_header, null, false);


        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {

                // Both strings are parsed on every state change; for example pageIndex "1" and
                // mytotalPage "3" give 3 > 1, so an idle list at the bottom sets pageIndex to "2"
                // and requests that page.
                pageIndexint = Integer.parseInt(pageIndex);
                pageTotalint = Integer.parseInt(mytotalPage);
                if (pageTotalint > pageIndexint) {
                    // Equal only when the footer, the last position, is visible, meaning the user
                    // has reached the bottom.
                    if (last_index == total_index) {
                        // 当前界面是最后一个item的时候
                        // 这个状态的取值有三种，0,1,2 0表示空闲状态 1表示正在滑动 2表示惯性滑动
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
                            // Set before the request so further idle events at the bottom are
                            // ignored until the response clears it.
                            isLoading = true;
                            loadmoreView.setVisibility(View.VISIBLE);
                            pageIndex = String.valueOf(pageIndexint + 1);
                            requestHotMessage();
                        }
                    }
                } else {
                    // The last page is already loaded, so the footer is removed from view instead
                    // of waiting for more.
                    loadmoreView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 5 and 4 visible give last_index 9; with 9 items in
                // total the bottom has been reached.
                last_index = firstVisibleItem + visibleItemCount;
                total_index = totalItemCount;

                // Records the height and top of the first visible child under its adapter
                // position, so getScrollY can add up the heights of the rows above it.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight();
                    itemRecod.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecod);
                }

                // Estimated scroll distance; while it has not passed the bottom of the header's
                // own search row, the floating search bar stays hidden.
                int h = getScrollY();

                int toTop = listview_search.getTop();
                int listview_searchHeight = listview_search.getHeight();

                if (h <= toTop + listview_searchHeight) {
                    search_layout.setVisibility(View.GONE);
                }
            }


            //当前的firstVisibleItem
            private int mCurrentfirstVisibleItem = 0;
            //用来记录脚标以及该脚标位置对应的高度和滚动条位置
            private SparseArray recordSp = new SparseArray(0);

            /**
             * 这个是主要方法（通过取得当前第一个可见item,从而取得滚动的距离）
             * 当前第一个item之前的item已记录的高度+当前滚动的距离
             */
            private int getScrollY() {
                // Adds the recorded heights of all rows above the first visible one, then
                // subtracts that row's top; e.g. heights 300, 120, 120 and a top of -40 give 540 +
                // 40 = 580. Rows never recorded add zero, so the result is an estimate.
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                // A position not yet recorded counts as top 0.
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            // Height and top of a child as last seen at one adapter position, updated in place by
            // onScroll.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });


    }

    @Override
    public void onClick(View v) {

        // One Intent serves most cases; the announcement and "more" cases build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.search_tv:
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.home_fun1:
                intent.putExtra("flag", "1");
                intent.setClass(getActivity(), PutScanMainActivity.class);
                startActivity(intent);
                break;
            case R.id.home_fun2:
                intent.putExtra("flag", "2");
                intent.setClass(getActivity(), PutScanMainActivity.class);
                startActivity(intent);
                break;
            case R.id.home_fun3:
                intent.setClass(getActivity(), RealTimeTracingActivity.class);
                startActivity(intent);
                break;
            case R.id.home_fun4:
                intent.setClass(getActivity(), NearByStoreActivity.class);
                startActivity(intent);
                break;
            case R.id.search_tv2:
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.homepage_scanImg:
                requestCamera();
                break;
            case R.id.text_public_01:
                // With an empty list or a blank first title the break is skipped and control falls
                // into the second announcement case; "form" set to "gonggao" makes the detail
                // screen show the announcement title.
                if (!listviewList2.isEmpty() && StringUtils.isNotEmpty(listviewList2.get(0).getTittle().toString())) {
                    Intent intentpublic1 = new Intent(getActivity(), HotInformationDetailActivity.class);
                    intentpublic1.putExtra("form", "gonggao");
                    intentpublic1.putExtra("id", listviewList2.get(0).getId().toString());
                    startActivity(intentpublic1);
                    break;
                }
                // 第一条公告无标题时继续按第二条处理
            case R.id.text_public_02:
                // Needs at least two announcements and a non-blank second title; otherwise the tap
                // does nothing.
                if (listviewList2.size() >= 2 && StringUtils.isNotEmpty(listviewList2.get(1).getTittle().toString())) {
                    Intent intentpublic2 = new Intent(getActivity(), HotInformationDetailActivity.class);
                    intentpublic2.putExtra("id", listviewList2.get(1).getId().toString());
                    intentpublic2.putExtra("form", "gonggao");
                    startActivity(intentpublic2);
                }
                break;
            case R.id.more_public_message:
                Intent intentpublic = new Intent();
                intentpublic.setClass(getActivity(), PublicMessageActivity.class);
                startActivity(intentpublic);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停自动翻页
        mNormalBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始自动翻页
        mNormalBanner.start();
    }



    private void requestHotMessage() {
        // The loading dialog shown here is closed by returnData, returnErrorBody or
        // showShortToast.
        Utils.getInstance().showLoadingDialog(getActivity());
        Map map1 = new HashMap();
        // annType "11" selects hot information; the page size is 10 and the page is the current
        // pageIndex; the JSON string goes under "applyData" beside the token, and the answer comes
        // back with code 4.
        map1.put("annType", "11");
        map1.put("pageSize", "10");

        map1.put("pageIndex", pageIndex);
        map1.put("keyword", "");
        map1.put("utype", "4");
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        mBaseP.post(4, "http://api.example/portal/auth/hotInfoByPage", map);
    }

    private void requestPublicMessage() {
        // Same request with annType "12" and code 5, and no loading dialog of its own; it reuses
        // pageIndex, so loading hot-information page 2 also fetches and appends announcement page
        // 2.
        Map map1 = new HashMap();
        map1.put("annType", "12");
        map1.put("pageSize", "10");
        map1.put("pageIndex", pageIndex);
        map1.put("keyword", "");
        map1.put("utype", "4");
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        mBaseP.post(5, "http://api.example/portal/auth/hotInfoByPage", map);
    }

    public void requestCamera() {
        // Below Android 6.0 the camera permission is granted at install, so the scanner opens
        // directly; from 6.0 on a missing grant is requested with code 222 and answered in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 222);
            } else {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        } else {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)  //选择通过回调函数进行判断申请权限结果
        {
            case 222:         //申请的权限
                // An empty grantResults, as when the request is interrupted, is treated like a
                // denial and only shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  //如果点击允许
                {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                } else                                                      //如果点击禁止就会进入下面的代码
                {
                    Toast.makeText(getActivity(), "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:                                                  //其他的权限处理
                // Codes other than 222 go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // data only has to be non-null; the scanned value itself is read from DataCenter, not
            // from the returned Intent, and is passed on as the "Code" extra.
            if (data != null) {
                String content = DataCenter.getInstance().getCode();//读取扫描得到的二维码值
                Intent intent = new Intent();
                intent.putExtra("Code", content);
                DataCenter.getInstance().setCode(content);
                intent.setClass(getActivity(), MediQueryResultActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Static, so it holds no fragment reference; createView must run before onBind, since onBind
     * writes into the ImageView found there.
     */
    public static class BannerViewHolder implements ViewHolder<Integer> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            // 数据绑定
            mImageView.setImageResource(data);
        }
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        Utils.getInstance().dissMissLoadingDialog();
        // 加载更多失败时回到已加载的页，下次滑到底再请求
        if (4 == requestCode && isLoading) {
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) - 1);
            isLoading = false;
        }
        // The error dialog is shown for every request code, but only code 4 during a load-more
        // rolls pageIndex back.
        Utils.getInstance().showHttpDialog(getActivity(), "数据返回有误", errorBody);
        super.returnErrorBody(requestCode, errorBody);
    }

    @Override
    public void showShortToast(Object object) {
        Utils.getInstance().dissMissLoadingDialog();
        // On a network failure the dialog's single button finishes the host activity, leaving the
        // screen entirely.
        Utils.getInstance().showDialogOneBtn(getActivity(), "网络请求有误", new MessageDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                getActivity().finish();
            }
        });
    }


    @Override
    public void returnData(int requestCode, Object totalPage, Object list) {
        Utils.getInstance().dissMissLoadingDialog();
        if (4 == requestCode) {
            // isLoading is cleared only while the page index last parsed is below the total last
            // parsed.
            if (pageIndexint < pageTotalint) {
                isLoading = false;
            }
            // Saved so the next scroll-state check knows whether more pages remain.
            mytotalPage = totalPage.toString();
            try {
                // ID and CREATE_TIME are required, since getString throws when they are missing
                // and the empty catch then skips the rest of this block, including the adapter
                // update; the other fields default to an empty string through optString.
                JSONArray jsonArray = new JSONArray(list.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        String id = jsonObject.getString("ID");
                        String TITLE = jsonObject.optString("TITLE");
                        String CREATE_TIME = jsonObject.getString("CREATE_TIME");
                        String AUTHOR = jsonObject.optString("AUTHOR");
                        String IMG_PATH = jsonObject.optString("IMG_PATH");
                        ListViewBean listbean = new ListViewBean();
                        listbean.setAuthor(AUTHOR);
                        listbean.setId(id);
                        listbean.setCreate_time(CREATE_TIME);
                        listbean.setImg_path(IMG_PATH);
                        listbean.setTittle(TITLE);
                        listviewList.add(listbean);
                    }
                }
                if (listviewList != null) {
                    // The adapter is created on the first page; later pages pass the grown list to
                    // updateView.
                    if (adapter == null) {
                        adapter = new HomePageListViewAdapter(context, listviewList);
                        listview.setAdapter(adapter);
                    } else {

                        adapter.updateView(listviewList);
                    }
                    listview.setOnItemClickListener(itemClick);
                    // Each successful page triggers an announcement request, so a code-5 call
                    // follows every code-4 success.
                    requestPublicMessage();
                }
            } catch (Exception e) {

            }
        } else if (5 == requestCode) {
            try {
                JSONArray jsonArray = new JSONArray(list.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        String id = jsonObject.getString("ID");
                        String TITLE = jsonObject.optString("TITLE");
                        String CREATE_TIME = jsonObject.getString("CREATE_TIME");
                        String AUTHOR = jsonObject.optString("AUTHOR");
                        String IMG_PATH = jsonObject.optString("IMG_PATH");
                        String ANN_TYPE = jsonObject.optString("ANN_TYPE");
                        ListViewBean listbean = new ListViewBean();
                        listbean.setAuthor(AUTHOR);
                        listbean.setId(id);
                        listbean.setCreate_time(CREATE_TIME);
                        listbean.setImg_path(IMG_PATH);
                        listbean.setTittle(TITLE);
                        listviewList2.add(listbean);
                    }
                }
                if (listviewList2 != null) {
                    // The grown announcement list is stored in DataCenter each time before the
                    // header text is refreshed.
                    DataCenter.getInstance().setPublicmessageList(listviewList2);
                    // The views are looked up and wired again on every response; since rows
                    // accumulate, indices 0 and 1 always come from the first announcement page.
                    text_public_01 = (TextView) rootView.findViewById(R.id.text_public_01);
                    text_public_02 = (TextView) rootView.findViewById(R.id.text_public_02);
                    text_public_01.setOnClickListener(this);
                    text_public_02.setOnClickListener(this);
                    // A title is shown with a "* " prefix; a missing or blank one clears the text.
                    if (listviewList2.size() > 0 && StringUtils.isNotEmpty(listviewList2.get(0).getTittle().toString())) {
                        text_public_01.setText("* " + listviewList2.get(0).getTittle().toString());
                    } else {
                        text_public_01.setText("");
                    }
                    if (listviewList2.size() > 1 && StringUtils.isNotEmpty(listviewList2.get(1).getTittle().toString())) {
                        text_public_02.setText("* " + listviewList2.get(1).getTittle().toString());
                    } else {
                        text_public_02.setText("");
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Position 0 is the header and the footer cannot be selected, so position i maps to
     * listviewList.get(i - 1); the first row, position 1, opens index 0 and sends only its "id",
     * so the detail screen uses the hot-information title.
     */
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            Intent intent = new Intent(context, HotInformationDetailActivity.class);
            SerializableMap mySerializableMap = new SerializableMap();
            Log.d("i=======", ">>>>>>>>" + i);
            ListViewBean listbean = listviewList.get(i - 1);

            intent.putExtra("id", listbean.getId().toString());
            startActivity(intent);

        }
    };

    /**
     * Sends a banner request under code 11; returnData has branches only for codes 4 and 5.
     */
    private void requestBannerImage() {
        Utils.getInstance().showLoadingDialog(getActivity());
        Map map1 = new HashMap();
        map1.put("uType", "1");
        map1.put("channelType", "1");
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        mBaseP.post(11, "http://api.example/portal/auth/getBannerPhoto", map);
    }


}
