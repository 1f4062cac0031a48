/*
 * Shows a placeholder image and text chosen by the title argument, and hides the list, using the
 * same layout as MyItemFragment. It sends no requests: returnData and httpfaile are empty, and the
 * scroll listener only moves pageIndex forward and shows the footer without fetching anything.
 */
package llbt.ccb.com.ccbsmea.page.mypage;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseFragment;

public class MyItemFragment2 extends BaseFragment {

    /**
     * Read in initUI from the arguments that getInstance sets, so each instance, also one the
     * system recreates, keeps its own titleName.
     */
    private String title;
    private ImageView img;
    private TextView tv;
    private ListView list_view;
    private String pageIndex="1";
    private String mytotalPage="";
    private int pageIndexint=0;
    private int pageTotalint=0;
    private boolean isLoading=false;

    private View loadmoreView;

    @Override
    public int inflaterRootView() {
        return R.layout.faragmen_mycollent_layout;
    }

    @Override
    public void initUI() {
        // The fragment needs the Bundle set by getInstance, or there are no arguments to read.
        title = getArguments().getString("title");
        img = (ImageView) rootView.findViewById(R.id.img);
        tv = (TextView) rootView.findViewById(R.id.tv);
        list_view=(ListView)rootView.findViewById(R.id.list_view);

        loadmoreView=View. inflate(context, R.layout.foot_view,null);
        loadmoreView.setVisibility(View.INVISIBLE);
        // Unlike MyItemFragment, the footer is added in the default, selectable form.
        list_view.addFooterView(loadmoreView);

        tv.setTextColor(
                getResources().getColor(R.color.gray_cc));
        // Visibility is set by hand here rather than through an empty view, so the placeholder
        // stays shown and the list stays GONE until other code changes them.
        img.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.GONE);

        // Titles are compared with literal strings; any other title keeps the layout's own image
        // and text.
        if (title.equals("我的收藏")) {
            img.setImageResource(R.mipmap.empty_collect);
            tv.setText("您的收藏空空如也");
        } else if (title.equals("查询历史")) {   //查询历史时占位符
            img.setImageResource(R.mipmap.empty_pic_new);
            tv.setText("您还没有过任何查询内容");
        }else if (title.equals("我的评论")) {
            img.setImageResource(R.mipmap.empty_comment);
            tv.setText("您尚未对任何内容进行评论");
        } else if (title.equals("我的反馈")) {
            img.setImageResource(R.mipmap.empty_feedback);
            tv.setText("没有收到任何反馈内容");
        }
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mCurrentfirstVisibleItem = 0;
            private SparseArray recordSp = new SparseArray(0);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                pageIndexint = Integer.parseInt(pageIndex);

                pageTotalint = Integer.parseInt(mytotalPage);

                if (pageTotalint>pageIndexint) {
                    if (last_index == total_index && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&!isLoading) {
                        isLoading=true;
                        loadmoreView.setVisibility(View.VISIBLE);
                        // Only the index moves forward. isLoading is never cleared in this class,
                        // so this step runs at most once per instance.
                        pageIndex=String.valueOf(pageIndexint+1);
                    }
                }else {
                    loadmoreView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public static MyItemFragment2 getInstance(String name, String titleName) {
        MyItemFragment2 pageFragment = new MyItemFragment2();
        // Only the title is stored, in the arguments. The name argument is not kept.
        Bundle bundle = new Bundle();
        bundle.putString("title", titleName);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Every reply is ignored, and nothing in this class posts a request.
     */
    @Override
    public void returnData(int requestCode, Object data, Object list) {

    }

    /**
     * onScroll is empty, so both stay at 0 and the equality test in the listener always holds.
     */
    public int last_index;
    public int total_index;




    /**
     * Empty and does not call the BaseFragment version, so a failure here has no effect.
     */
    @Override
    public void httpfaile(int responseCode) {

    }
}
