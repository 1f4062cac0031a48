/*
 * Adapts a list of ListViewBean to rows of homepage_listview_item showing title, author and
 * creation time. getView recycles rows through a ViewHolder kept in each row's tag, so
 * findViewById runs only once per inflated row. updateView swaps in a new list and asks the
 * ListView to redraw.
 */
package llbt.ccb.com.ccbsmea.page.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.page.homepage.bean.ListViewBean;

/**
 * 热点资讯列表：标题、作者、时间
 */
public class HomePageListViewAdapter extends BaseAdapter {
    private ArrayList<ListViewBean> list;
    private Context context;

    public HomePageListViewAdapter(Context context, ArrayList<ListViewBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The reference is replaced rather than copied, so later changes to the passed list appear on
     * the next refresh.
     */
    public void updateView(ArrayList<ListViewBean> list) {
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
        // Row ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.homepage_listview_item, parent, false);
            viewHolder.title = convertView.findViewById(R.id.item_title);
            viewHolder.author = convertView.findViewById(R.id.item_author);
            viewHolder.time = convertView.findViewById(R.id.item_time);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder stored when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ListViewBean bean = list.get(position);
        viewHolder.title.setText(bean.getTittle());
        viewHolder.author.setText(bean.getAuthor());
        viewHolder.time.setText(bean.getCreate_time());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView author;
        TextView time;
    }
}
