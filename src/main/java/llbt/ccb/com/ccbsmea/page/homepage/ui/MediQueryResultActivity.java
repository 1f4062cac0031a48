/*
 * Shows the details of one medicine product, either from a MedResultList passed in the intent or
 * by querying the code held in DataCenter first. With the extra present, onCreate calls initView
 * and then initData at once; without it, returnData for request code 1 parses the reply and runs
 * the same two steps. initView binds the widgets and the collect toggle, and initData formats the
 * values, picks the badge colours and hands labelled values to the two tab fragments through
 * argument bundles. The collect icon posts an add (request 4) or a remove (request 5). The replies
 * in returnData and returnErrorBody then set isCollect and the icon, and a failed query opens
 * MediQueryResultFailedActivity.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.yayandroid.locationmanager.helper.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.https.ErrorBody;
import llbt.ccb.com.ccbsmea.page.homepage.bean.MedResultList;
import llbt.ccb.com.ccbsmea.utils.Utils;

/**
 * Description:药品信息查询结果界面
 */

public class MediQueryResultActivity extends BaseActivity implements OnTabSelectListener{

    /**
     * Bound in initView and wired to the pager at the end of initData, so it is null until the
     * product data is available.
     */
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * 药品名称
     */
    private TextView med_Name;

    /**
     * 药品生产公司
     */

    private TextView med_Company;

    /**
     * 追溯码
     *
     */

    private TextView med_Code;

    private TextView med_production_date;

    private TextView med_statue;

    private TextView check_time;


    /**
     * Pages read by MyPagerAdapter. initData appends fragment1 and then fragment2, in the same
     * order as the titles in mTitle.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private Fragment fragment1, fragment2;
    private MyPagerAdapter mAdapter;

    /**
     * Product code read from DataCenter in onCreate and sent as "Code" by httprequestQuery.
     */
    private String Code;
    /**扫码药品查询数据结构体*/
    private MedResultList medResultList;
    private TextView priord_time;
    private TextView product_time;
    /**
     * Formatted production and expiry dates. Each stays null until initData finds a non-empty
     * source value, and a null value makes its label show "-".
     */
    private String produceDate2;
    private String exprieDate2;
    /**
     * Status text from the bean. initData maps it to a badge text and colour.
     */
    private String codeStatus;
    private ImageView collect_image;
    /**
     * Collection record id from the "ID" extra, or -100 when the extra is missing. In that case
     * canclehttprequestCollect sends an empty id.
     */
    private int itemId;
    private ImageView med_img;
    private ImageView back_btn;

    public MediQueryResultActivity(){

    }

    /**
     * Tab titles. getPageTitle indexes this array by page position, so it needs an entry for every
     * fragment in mFragments.
     */
    String[] mTitle = {"基本信息","规格参数"};
    /**
     * Current collected state. initView seeds it from the bean, and after that only the request 4
     * and 5 replies change it. The click handler reads it to choose between add and remove.
     */
    private Boolean isCollect=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medi_query_result);
        //在 Activity 进行初始化的时候执行
        setTranslucentStatusBar(this);
        getBackgroundLayout().setTitleBarVisible(true);
        // "scan" gives the title 查询结果. Any other value, or no extra at all, gives 详情.
        final String from=getIntent().getStringExtra("from");
        itemId=getIntent().getIntExtra("ID",-100);
        if (StringUtils.isNotEmpty(from)){
            if ("scan".equals(from)) {
                setTitle("查询结果");
            }
            else {
                setTitle("详情");
            }
        }
        else {
            setTitle("详情");
        }
        // The title bar's back button only closes the screen.
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without a "medResultList" extra only the code is known: it is queried first, and the
        // reply (request code 1) fills the screen through initView and initData.
        Code= DataCenter.getInstance().getCode();
        medResultList = (MedResultList) getIntent().getSerializableExtra("medResultList");
        if (medResultList == null) {
            httprequestQuery();
            return;
        }
        initView();

        initData();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * 初始化View控件
     */
    private void initView() {



        med_img = findViewById(R.id.med_img);
        med_Name = findViewById(R.id.med_Name);
        med_Company = findViewById(R.id.med_Company);
        med_Code = findViewById(R.id.med_Code);
        med_production_date = findViewById(R.id.med_production_date);
        med_statue = findViewById(R.id.med_statue);
        mTabLayout=(SlidingTabLayout)findViewById(R.id.tab_layout);

        priord_time = findViewById(R.id.priord_time);
        mViewPager=(ViewPager)findViewById(R.id.viewpager);
        check_time=findViewById(R.id.check_time);
        product_time=findViewById(R.id.product_time);
        collect_image=findViewById(R.id.collect_image);
        // The icon shows the saved state as loaded.
        isCollect=medResultList.isCollect();
        if (isCollect){
            collect_image.setImageDrawable(getResources().getDrawable(R.mipmap.collect_img));
        }
        else {
            collect_image.setImageDrawable(getResources().getDrawable(R.mipmap.uncollent_img));
        }
        // The click only sends a request. The icon and isCollect change later, when returnData or
        // returnErrorBody handles request 4 or 5, so a click while a request is pending still sees
        // the old state.
        collect_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollect){
                canclehttprequestCollect();
                }
                else {
                    httprequestCollect();
                }

            }
        });
    }
    /**获取详情的数据*/
    private void initData() {
        String retDetail=medResultList.getRetDetail();
        String pkgSpec=medResultList. getPkgSpec();
        String retMessage=medResultList.getRetMessage();
        String approveNo=medResultList.getApproveNo();
        String exprieDate=medResultList.getExprieDate();
        // Expects yyyyMMdd with at least 8 characters, so YYYYMMDD becomes YYYY年MM月DD日. A shorter
        // value throws StringIndexOutOfBoundsException. A null or empty value leaves exprieDate2
        // null, so the label shows "-".
        if (StringUtils.isNotEmpty(exprieDate)){
            exprieDate2=exprieDate.substring(0,4)+"年"+exprieDate.substring(4,6)+"月"+exprieDate.substring(6,8)+"日";
        }

        String priord=medResultList.getPriord();
        codeStatus=medResultList.getCodeStatus();
        String produceDate=medResultList.getProduceDate();
        // Same yyyyMMdd rule as the expiry date. A null or empty value leaves the production label
        // showing "-".
        if (StringUtils.isNotEmpty(produceDate)){
            produceDate2=produceDate.substring(0,4)+"年"+produceDate.substring(4,6)+"月"+produceDate.substring(6,8)+"日";
        }

        String physicType=medResultList.getPhysicType();
        String physicName=medResultList.getPhysicName();
        String piatsCode=medResultList.getPiatsCode();
        String prepnType=medResultList.getPrepnType();
        String prepnSpec=medResultList.getPrepnSpec();
        String productEntName=medResultList.getProductEntName();
        String zbstatus=medResultList.getZbstatus();
        String vcount=medResultList.getVcount();
        /*查询历史次数*/
        if (StringUtils.isNotEmpty(vcount)){
            // The fraction is dropped, so "3.0" and "3" both show as "3次".
            String vcount2=vcount.contains(".")?vcount.substring(0,vcount.indexOf(".")):vcount;
            check_time.setText(vcount2+"次");
        }
        else {
            check_time.setText("-次");
        }

        if (StringUtils.isNotEmpty(produceDate2)) {
            product_time.setText("生产日期:" + produceDate2);
        } else {
            product_time.setText("生产日期:-");
        }
        if (StringUtils.isNotEmpty(physicName)) {
            med_Name.setText(physicName);
        } else {
            med_Name.setText("-");
        }
             /*判断药品公司是否显示*/
        if (StringUtils.isNotEmpty(productEntName)) {
            med_Company.setText(productEntName);
        } else {
            med_Company.setText("-");
        }

             /*判断追溯码是否显示*/
        if (StringUtils.isNotEmpty(piatsCode)) {
            med_Code.setText("追溯码："+piatsCode);
        } else {
            med_Code.setText("追溯码：-");
        }
            /*判断有效期是否显示*/
        if (StringUtils.isNotEmpty(exprieDate2)) {
            priord_time.setText("有效期至:" + exprieDate2);
        } else {
            priord_time.setText("有效期至:-");
        }

            /*判断质保期*/
        if (StringUtils.isNotEmpty(zbstatus)) {
            if ("1".equals(zbstatus)) {
                med_production_date.setText("质保期内");
                med_production_date.setBackgroundResource(R.drawable.btn_shap_green);

            } else if ("2".equals(zbstatus)) {
                med_production_date.setText("-");
                med_production_date.setBackgroundResource(R.drawable.btn_shap_gray3);

            } else {
                med_production_date.setText("非质保期内");
                med_production_date.setBackgroundResource(R.drawable.btn_shap_red);

            }
        }
        else{
            med_production_date.setText("-");
            med_production_date.setBackgroundResource(R.drawable.btn_shap_gray3);
        }

        /*判断状态是否显示*/
        if (StringUtils.isNotEmpty(codeStatus)) {

            if ("已激活".equals(codeStatus)) {
                med_statue.setText("已激活");
                med_statue.setBackgroundResource(R.drawable.btn_shap_green);
            } else if ("在售".equals(codeStatus)) {
                med_statue.setText("在售");
                med_statue.setBackgroundResource(R.drawable.btn_shap_green);
            } else if ("已退货".equals(codeStatus)) {
                med_statue.setText("已退货");
                med_statue.setBackgroundResource(R.drawable.btn_shap_green);
            } else if ("已售出".equals(codeStatus)) {
                med_statue.setText("已售出");
                med_statue.setBackgroundResource(R.drawable.btn_shap_green);
            }
            else if ("待召回".equals(codeStatus)) {
                med_statue.setText("待召回");
                med_statue.setBackgroundResource(R.drawable.btn_shap_red);
            } else if ("已召回".equals(codeStatus)) {
                med_statue.setText("已召回");
                med_statue.setBackgroundResource(R.drawable.btn_shap_red);
            } else if ("已销毁".equals(codeStatus)) {
                med_statue.setText("已销毁");
                med_statue.setBackgroundResource(R.drawable.btn_shap_red);
            } else if ("禁售".equals(codeStatus)) {
                med_statue.setText("禁售");
                med_statue.setBackgroundResource(R.drawable.btn_shap_red);
            }
        }
        else {
            med_statue.setText("-");
            med_statue.setBackgroundResource(R.drawable.btn_shap_gray3);
        }


        // Each fragment gets its arguments before the adapter can create its view.
        // MediQueryResultFragment1 reads the five keys it needs with no null check, so they must
        // always be put here.
        fragment1=new MediQueryResultFragment1();
        fragment2=new MediQueryResultFragment2();
        mFragments.add(fragment1);
        mFragments.add(fragment2);

        Bundle bundle1=new Bundle();
        bundle1.putString("physicName", (StringUtils.isNotEmpty(physicName))?physicName:"-");
        bundle1.putString("pkgSpec", (StringUtils.isNotEmpty(pkgSpec))?pkgSpec:"-");
        bundle1.putString("retDetail",(StringUtils.isNotEmpty(retDetail))?retDetail:"-");
        // An empty retMessage falls back to "" rather than "-".
        bundle1.putString("retMessage", (StringUtils.isNotEmpty(retMessage))?retMessage:"");
        bundle1.putString("priord", (StringUtils.isNotEmpty(priord))?priord:"-");
        bundle1.putString("approveNo", (StringUtils.isNotEmpty(approveNo))?approveNo:"-");
        bundle1.putString("productEntName", (StringUtils.isNotEmpty(productEntName))?productEntName:"-");
        fragment1.setArguments(bundle1);

        Bundle bundle2=new Bundle();
        bundle2.putString("physicName", (StringUtils.isNotEmpty(physicName))?physicName:"-");
        bundle2.putString("pkgSpec", (StringUtils.isNotEmpty(pkgSpec))?pkgSpec:"-");
        bundle2.putString("sprepnSpectr",(StringUtils.isNotEmpty(prepnSpec))?prepnSpec:"-");
        bundle2.putString("prepnType",(StringUtils.isNotEmpty(prepnType))?prepnType:"-");
        bundle2.putString("physicType",(StringUtils.isNotEmpty(physicType))?physicType:"-");
        fragment2.setArguments(bundle2);
        // setViewPager comes after setAdapter because SlidingTabLayout builds its tabs from the
        // pager's adapter and page titles.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
        mTabLayout=(SlidingTabLayout)findViewById(R.id.tab_layout);
        mViewPager=(ViewPager)findViewById(R.id.viewpager);

    }
    /**
     * Sends request 4 to add this product to the user's collection. The product fields are
     * serialized to a JSON string under cData, and any empty field is sent as "". That string is
     * wrapped with curCode and userNo and serialized again into applyData, which is posted with
     * the token.
     */
    private void httprequestCollect() {
        Utils.getInstance().showLoadingDialog(MediQueryResultActivity.this);
        Map<String, String> map2 = new HashMap<>();
        map2.put("YPMC",( StringUtils.isNotEmpty(medResultList.getPhysicName()))?medResultList.getPhysicName():"");
        map2.put("SCQY", (StringUtils.isNotEmpty(medResultList.getProductEntName()))?medResultList.getProductEntName():"");
        map2.put("ZSM", (StringUtils.isNotEmpty(medResultList.getPiatsCode()))?medResultList.getPiatsCode():"");
        map2.put("PZWH", (StringUtils.isNotEmpty(medResultList.getApproveNo()))?medResultList.getApproveNo():"");
        map2.put("ZJLX", (StringUtils.isNotEmpty(medResultList.getPrepnType()))?medResultList.getPrepnType():"");
        map2.put("YPTP", (StringUtils.isNotEmpty(medResultList.getPhysicName()))?medResultList.getPhysicName():"");
        Gson gson1 = new Gson();
        String jsonmap1 = gson1.toJson(map2);

        Map<String, Object> map1 = new HashMap<>();
        map1.put("curCode", (StringUtils.isNotEmpty(medResultList.getPiatsCode()))?medResultList.getPiatsCode():"");
        map1.put("cData", jsonmap1);
        // userNo is the DataCenter user name, or the profile's mobile when there is none.
        String userName="";
        if (StringUtils.isNotEmpty(DataCenter.getInstance().getUserName())){
            userName=DataCenter.getInstance().getUserName();
        }
        else{
            // For example, with no stored user name and a profile mobile of 13800000000, userNo is
            // sent as that mobile number.
            userName=DataCenter.getInstance().getPersonMessage().getCUST_MOBILE();
        }
        map1.put("userNo", userName);
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);

        mBaseP.post(4, "https://health.example/api/auth/collect",  map);
    }
    /**
     * Queries the product of Code with the same fields as the query screens. Request code 1.
     */
    private void httprequestQuery() {
        Utils.getInstance().showLoadingDialog(this);
        DataCenter dataCenter = DataCenter.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("type", "gz");
        // bureauName is the location text when there is one. Otherwise it is longitude and
        // latitude joined by a comma, for example "116.3,39.9".
        params.put("bureauName", StringUtils.isNotEmpty(dataCenter.getLocationMessage()) ? dataCenter.getLocationMessage() : dataCenter.getLongitude() + "," + dataCenter.getLatitude());
        params.put("terminalName", "App");
        params.put("terminalType", "1");
        params.put("invocation", "formal");
        params.put("Code", Code);
        // A missing longitude or latitude is sent as "000", and a missing user name as "App".
        params.put("longitude", dataCenter.getLongitude() == null ? "000" : dataCenter.getLongitude());
        params.put("latitude", dataCenter.getLatitude() == null ? "000" : dataCenter.getLatitude());
        params.put("userNo", StringUtils.isNotEmpty(dataCenter.getUserName()) ? dataCenter.getUserName() : "App");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dataCenter.getToken());
        map.put("applyData", new Gson().toJson(params));
        mBaseP.post(1, "https://api.example/rs/queryProduct", map);
    }
    /**
     * Sends request 5 to delete the collection record identified by itemId.
     */
    private void canclehttprequestCollect() {
        Utils.getInstance().showLoadingDialog(MediQueryResultActivity.this);
        Map<String, String> map1 = new HashMap<>();
        map1.put("id", (itemId!=-100)?String.valueOf(itemId):"");
        Gson gson = new Gson();
        String jsonmap = gson.toJson(map1);
        Map<String, Object> map = new HashMap<>();
        map.put("token", DataCenter.getInstance().getToken());
        map.put("applyData", jsonmap);
        mBaseP.post(5, "https://health.example/api/auth/delCollect",  map);
    }
    /**
     * Every error reply first dismisses the loading dialog. A failed add or remove puts the icon
     * and isCollect back to the state they were in before the click. A failed query (request 1)
     * opens the failure screen with a message and closes this one, which has no content yet.
     */
    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
        super.returnErrorBody(requestCode, errorBody);
        Utils.getInstance().dissMissLoadingDialog();
        if (4 == requestCode) {
            Toast.makeText(MediQueryResultActivity.this,"收藏失败"+errorBody.getTraceId()+errorBody.getErrCode(), Toast.LENGTH_SHORT).show();
            this.collect_image.setImageDrawable(getResources().getDrawable(R.mipmap.uncollent_img));
            isCollect=false;
        }
        else if (5 == requestCode) {
            Toast.makeText(MediQueryResultActivity.this,"取消收藏失败", Toast.LENGTH_SHORT).show();
            this.collect_image.setImageDrawable(getResources().getDrawable(R.mipmap.collect_img));
            isCollect=true;

        }
        else if (1 == requestCode) {
            Intent intent = new Intent();
            intent.putExtra("remindmessage", "未检测到正确的条形码");
            intent.setClass(this, MediQueryResultFailedActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * A successful add or remove sets the new state. A successful remove also sets DataCenter's
     * refresh flag. For request 1, the reply's string form is parsed as JSON into the bean and the
     * screen is filled the same way as when the bean comes from the intent.
     */
    @Override
    public void returnData(int requestCode, Object ResultStatus, Object list) {
        super.returnData(requestCode, ResultStatus, list);
        Utils.getInstance().dissMissLoadingDialog();
        if (4 == requestCode) {
            this.collect_image.setImageDrawable(getResources().getDrawable(R.mipmap.collect_img));
            Toast.makeText(MediQueryResultActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
            isCollect=true;
        }
        else if (5 == requestCode) {
            this.collect_image.setImageDrawable(getResources().getDrawable(R.mipmap.uncollent_img));
            Toast.makeText(MediQueryResultActivity.this,"已取消收藏",Toast.LENGTH_SHORT).show();
            isCollect=false;
            DataCenter.getInstance().setRefresh(true);
        }
        else if (1 == requestCode) {
            medResultList = mGson.fromJson(list.toString(), MedResultList.class);
            initView();
            initData();
        }
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
