/*
 * Shows query history rows by reusing homepage_listview_item. It hides the author field, writes
 * the prefixed trace code into the title and puts the request time in the time field. No holder is
 * kept, so getView looks up the views on every bind.
 */
package llbt.ccb.com.ccbsmea.page.mypage.mypageradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.page.mypage.bean.HistoryResultListBean;

/**
 * 查询历史列表：追溯码与查询时间
 */
public class HistoryListviewAdapter extends BaseAdapter {
    private ArrayList<HistoryResultListBean> list;
    private Context context;

    public HistoryListviewAdapter(Context context, ArrayList<HistoryResultListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The passed list is shared, not copied.
     */
    public void updateView(ArrayList<HistoryResultListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homepage_listview_item, parent, false);
            // The author field is hidden only when a row is first inflated. Recycled rows come
            // from this adapter, so theirs is already hidden.
            convertView.findViewById(R.id.item_author).setVisibility(View.GONE);
        }
        HistoryResultListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_title)).setText("追溯码：" + bean.getJCODE());
        ((TextView) convertView.findViewById(R.id.item_time)).setText(bean.getREQTIME());
        return convertView;
    }
}
