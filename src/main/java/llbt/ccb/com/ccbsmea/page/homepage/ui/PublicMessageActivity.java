/*
 * Lists the announcements held in DataCenter and opens the detail screen for the one tapped.
 * onCreate builds a PublicMessageAdapter over the list returned by getPublicmessageList. The click
 * listener indexes that same list by row position, so the list must not change between being shown
 * and being tapped. The detail screen receives the item's id as a string and a form value of
 * gonggao.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.page.homepage.adapter.PublicMessageAdapter;
import llbt.ccb.com.ccbsmea.page.homepage.bean.ListViewBean;
import llbt.ccb.com.ccbsmea.page.homepage.bean.SerializableMap;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

/**
 * 
 * @类说明:公告列表
 */
public class PublicMessageActivity extends BaseActivity {

	private ListView public_listview;
	private PublicMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_blue));		
		setContentView(R.layout.activity_public_message);
		getBackgroundLayout().setTitleText("公告");
		getBackgroundLayout().setBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		public_listview = (ListView) findViewById(R.id.public_listview);

		// The adapter and the click listener both read the list from DataCenter, so row positions
		// line up with list indexes.
		adapter = new PublicMessageAdapter(this,
				DataCenter.getInstance().getPublicmessageList());
		public_listview.setAdapter(adapter);
		public_listview.setOnItemClickListener(itemClick);
	}

	/**
	 * Declared as a field, so the listener already exists when onCreate passes it to
	 * setOnItemClickListener.
	 */
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long rowId) {
			Intent intent = new Intent(PublicMessageActivity.this,
					HotInformationDetailActivity.class);
			@SuppressWarnings("unused")
			SerializableMap sMap = new SerializableMap();
			Log.d("i=======",
					">>>>>>>>" + i);
			// Each item must have a non-null id. Otherwise toString throws.
			ListViewBean paramBean = DataCenter.getInstance().getPublicmessageList().get(i);
			intent.putExtra("id", paramBean.getId().toString());
			// The form extra is always gonggao for any item opened from this list.
			intent.putExtra("form", "gonggao");
			startActivity(intent);

		}
	};
}
