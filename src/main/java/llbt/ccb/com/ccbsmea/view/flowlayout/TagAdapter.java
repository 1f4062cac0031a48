/*
 * Holds the list it is given and serves its size and items by index. Subclasses build one tag view
 * per item, which TagFlowLayout adds in list order.
 */
package llbt.ccb.com.ccbsmea.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 标签适配器：每条数据一个标签
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
