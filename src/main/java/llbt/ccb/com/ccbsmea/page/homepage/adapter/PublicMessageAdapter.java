/*
 * Adds only a constructor. Counting, recycling and binding all come from HomePageListViewAdapter.
 */
package llbt.ccb.com.ccbsmea.page.homepage.adapter;

import android.content.Context;

import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.page.homepage.bean.ListViewBean;

/**
 * 公告列表，行与热点资讯相同
 */
public class PublicMessageAdapter extends HomePageListViewAdapter {
    public PublicMessageAdapter(Context context, ArrayList<ListViewBean> list) {
        super(context, list);
    }
}
