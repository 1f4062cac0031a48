/*
 * Shows collected entries in a ListView. For each row, the MyCollectBean's cdata JSON is parsed
 * and its values fill five text views under a fixed app icon. The list reference comes from the
 * constructor and is replaced by updateView, which then calls notifyDataSetChanged so the ListView
 * asks getCount and getView again. Row views are recycled through a ViewHolder kept in each view's
 * tag.
 */
package llbt.ccb.com.ccbsmea.page.mypage.mypageradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yayandroid.locationmanager.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.page.mypage.bean.MyCollectBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MycollectListviewAdapter extends BaseAdapter {
    /**
     * Assigned, not copied, by the constructor and by updateView, so the adapter reads the
     * caller's list directly.
     */
    private List<MyCollectBean> list = new ArrayList<>();
    private Context context = null;
    /**
     * Scratch fields shared by every getView call; they hold only the values of the row being
     * bound.
     */
    private String ypmc, zsm, zjlx, yptp, scqy, pzwh;

    public MycollectListviewAdapter(Context context, ArrayList<MyCollectBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<MyCollectBean> orignal) {
        this.list = orignal;
        notifyDataSetChanged();//更新数据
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
        // The position doubles as the id, so an id points to a different entry once updateView
        // changes the order or length.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so the row is inflated and its six
        // child views are looked up once; otherwise the holder cached in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mycollect_listview_item, null, true);
            viewHolder.imageView = convertView.findViewById(R.id.item_img);
            viewHolder.tv_1 = convertView.findViewById(R.id.tv_1);
            viewHolder.tv_2 = convertView.findViewById(R.id.tv_2);
            viewHolder.tv_3 = convertView.findViewById(R.id.tv_3);
            viewHolder.tv_4 = convertView.findViewById(R.id.tv_4);
            viewHolder.tv_5 = convertView.findViewById(R.id.tv_5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every row shows the app icon, whatever its data.
        viewHolder.imageView.setImageResource(R.mipmap.app_icon);

        String s = list.get(position).getCdata().toString();

        // clear values left over from the previous row
        ypmc = zsm = zjlx = yptp = scqy = pzwh = null;
        // js.get throws JSONException at the first missing key, so the keys after it stay null.
        // For example, with no "ZJLX", zjlx, yptp, scqy and pzwh stay null while ypmc and zsm keep
        // their values. Malformed cdata leaves all six null.
        try {
            JSONObject js=new JSONObject(s);
            ypmc= (String) js.get("YPMC");
            zsm= (String) js.get("ZSM");
            zjlx= (String) js.get("ZJLX");
            yptp= (String) js.get("YPTP");
            scqy= (String) js.get("SCQY");
            pzwh= (String) js.get("PZWH");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or empty value falls back to a placeholder; tv_5 drops its label in that case and
        // shows a plain "--".
        viewHolder.tv_1.setText(StringUtils.isNotEmpty(ypmc) ? ypmc : "--");
        viewHolder.tv_2.setText(StringUtils.isNotEmpty(scqy) ? "生产企业: "+scqy : "生产企业:--");
        viewHolder.tv_3.setText(StringUtils.isNotEmpty(zsm) ? "追溯码: "+zsm : "追溯码:--");
        viewHolder.tv_4.setText(StringUtils.isNotEmpty(pzwh) ? "批准文号: "+pzwh : "批准文号:--");
        viewHolder.tv_5.setText(StringUtils.isNotEmpty(zjlx) ? "制剂类型: "+zjlx : "--");

        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {

        ImageView imageView;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        TextView tv_5;

    }
}
