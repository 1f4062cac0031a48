/*
 * Builds a page's View once, then binds an item of type T to it by position.
 */
package llbt.ccb.com.ccbsmea.view;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的一页：createView 创建页面，onBind 填充数据
 */
public interface ViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
