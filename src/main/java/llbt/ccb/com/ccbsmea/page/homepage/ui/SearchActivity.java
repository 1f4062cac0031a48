/*
 * Runs a search screen that keeps a search history in a SQLite table named records and shows it as
 * clickable tags above a fixed set of suggestion tags. A search is confirmed by the cancle_tv
 * button or the Enter key. Either way the trimmed text is stored only if no equal row exists, and
 * the history is then refreshed; the button also swaps the search panel for the result panel.
 * Every refresh goes through queryData, which refills the shared strings list and posts message 1
 * to handler, which rebuilds the history tag adapter. Typing re-runs queryData, so the history
 * tags act as a live substring filter of the stored names.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.utils.RecordSQLiteOpenHelper;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;
import llbt.ccb.com.ccbsmea.view.flowlayout.FlowLayout;
import llbt.ccb.com.ccbsmea.view.flowlayout.TagAdapter;
import llbt.ccb.com.ccbsmea.view.flowlayout.TagFlowLayout;

public class SearchActivity extends BaseActivity {
    private TagFlowLayout mFlowLayout,mFlowLayout2;
    private LayoutInflater mInflater;
    /**
     * strings holds the history names currently shown and is cleared and refilled by queryData;
     * strings2 holds the fixed suggestion tags and never changes after onCreate.
     */
    private List<String> strings,strings2;
    private EditText editText;
    /**
     * tv is shared by both tag adapters' getView and only ever holds the most recently inflated
     * tag view.
     */
    private TextView button,tv,search_content;
    private ImageView del_btn;
    private LinearLayout search_layout,result_layout;
    private RecordSQLiteOpenHelper helper;
    /**
     * db is reassigned by each write method and closed right after that write.
     */
    private SQLiteDatabase db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //修改状态栏颜色
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.app_blue));
        getBackgroundLayout().setTitleBarVisible(false);
        mInflater = LayoutInflater.from(this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        mFlowLayout2 = (TagFlowLayout) findViewById(R.id.id_flowlayout2);
        editText = (EditText) findViewById(R.id.search_tv);
        button = (TextView) findViewById(R.id.cancle_tv);
        del_btn = (ImageView) findViewById(R.id.del_btn);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        result_layout = (LinearLayout) findViewById(R.id.result_layout);
        search_content = (TextView) findViewById(R.id.search_content);
        strings = new ArrayList<>();
        strings2 = new ArrayList<>();
        strings2.add("阿莫西林");
        strings2.add("哈药集团");
        strings2.add("感康");
        strings2.add("感冒药");
        strings2.add("东阿阿胶");
        strings2.add("阿莫西林胶囊");
        strings2.add("哈根达斯");
        // The suggestion adapter is built once, and mFlowLayout2 gets no tag click listener here.
        mFlowLayout2.setAdapter(new TagAdapter<String>(strings2) {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                tv = (TextView) mInflater.inflate(R.layout.select_tv,
                        mFlowLayout2, false);
                tv.setText(s);
                return tv;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result panel is shown even for an empty search, but insertData skips empty
                // text, so no row is added.
                search_layout.setVisibility(View.GONE);
                result_layout.setVisibility(View.VISIBLE);
                search_content.setText(editText.getText().toString().trim());
                // The lookup uses trimmed text, so typing "  感康 " matches a stored "感康". Searching
                // the same name twice keeps a single row.
                if (!hasData(editText.getText().toString().trim())) {
                    insertData(editText.getText().toString().trim());
                    queryData("");
                }
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                //取被点击的标签文字，必须在setText触发重新查询之前读取
                String tag = strings.get(position);
                editText.setText(tag);
                Toast.makeText(SearchActivity.this,tag,Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // init creates helper, so the history must not be queried before this call.
        init();
    }

    private void init() {
        // helper must exist before queryData on the next line, since queryData, hasData,
        // insertData and deleteData all go through it.
        helper = new RecordSQLiteOpenHelper(SearchActivity.this);
        queryData("");
        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行删除所有数据操作
                deleteData();
                //完成后更新列表
                queryData("");
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //点击搜索按钮时触发事件
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //执行插入数据操作
                    // The Enter path uses the same duplicate check as the button. Returning false
                    // lets the key event continue to the default handling.
                    if (!hasData(editText.getText().toString().trim())) {
                        insertData(editText.getText().toString().trim());
                        queryData("");
                    }
                    return false;
                }
                return false;
            }
        });
        //对文本框进行监听
        editText.addTextChangedListener(new TextWatcher() {
            //文本框内容改变之前执行
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            //文本框内容改变时执行
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            //文本框内容改变之后执行
            @Override
            public void afterTextChanged(Editable s) {
                //获取文本框内容，并传递给数据库执行模糊查询
                // Every edit re-filters the history with the raw, untrimmed text, while stored
                // names are always trimmed before insertion.
                queryData(editText.getText().toString());
            }
        });
    }
    /**
     * 根据名称模糊查询数据，并显示在标签列表上
     * @param tempName
     */
    private void queryData(String tempName) {
        //模糊搜索
        strings.clear();
        // The name is bound as a parameter wrapped in %, so quotes in the text stay literal while
        // a typed % or _ still acts as a wildcard. An empty name gives "%%", which matches every
        // row.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select name from records where name like ?",
                new String[]{"%" + tempName + "%"});

        while (cursor.moveToNext()) {
            // Only the name column is selected, so the inner loop adds exactly one entry per row.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                strings.add(cursor.getString(i));
            }
        }
        cursor.close();
        // The adapter is rebuilt through handler instead of directly; with a delay of 0 the
        // rebuild runs on the handler's looper thread on its next pass.
        handler.sendEmptyMessageDelayed(1,0);

    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * message 1 is handled on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each refresh wraps the same strings list in a new adapter, so all history
                    // tag views are inflated again.
                    mFlowLayout.setAdapter(new TagAdapter<String>(strings)
                    {
                        @Override
                        public View getView(FlowLayout parent, int position, String s)
                        {
                            tv = (TextView) mInflater.inflate(R.layout.select_tv,
                                    mFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 删除表中所有记录
     */
    private void deleteData() {
        // Clears every row but leaves the records table itself in place.
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
    }
    /**
     * 判断表中是否有数据
     */
    private boolean hasData(String tempName) {
        // This is an exact equality match, unlike the substring match in queryData.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?",
                new String[]{tempName});
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }
    /**
     * 往表中插入一条数据
     * @param tempName
     */
    private void insertData(String tempName) {
        // An empty search is not kept as a record.
        if (tempName.isEmpty()) {
            return;
        }
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)",
                new Object[]{tempName});
        db.close();
    }
}
