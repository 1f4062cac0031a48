/*
 * Builds a vertical page frame whose first child is a title bar inflated from background_title,
 * with back, title and right-hand text views. Views added later stack beneath it. The constructor
 * looks up the three text views once, and every setter only forwards to one of them, so the
 * setters work right after construction.
 */
package llbt.ccb.com.ccbsmea.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import llbt.ccb.com.ccbsmea.R;

/**
 * 页面外框：上方标题栏（返回、标题、右侧文字），下方为页面内容
 */
public class BackgroundLayout extends LinearLayout {
    private View titleBar;
    private TextView backBtn;
    private TextView tvTitle;
    private TextView tvRight;

    public BackgroundLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Passing this as root with attachToRoot false gives the bar layout params from this
        // LinearLayout. The explicit addView next makes it the first child, which keeps it above
        // any content added afterwards.
        titleBar = LayoutInflater.from(context).inflate(R.layout.background_title, this, false);
        addView(titleBar);
        backBtn = (TextView) titleBar.findViewById(R.id.back_btn);
        tvTitle = (TextView) titleBar.findViewById(R.id.tv_title);
        tvRight = (TextView) titleBar.findViewById(R.id.tv_right);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setBackListener(OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    public void setBackVisibility(int visibility) {
        backBtn.setVisibility(visibility);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    /**
     * This pads the whole frame, so the title bar and the content below it shift together.
     */
    public void setPaddingWithParent(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /**
     * @param show false 隐藏标题栏，true 显示
     */
    public void setTitleBarVisible(boolean show) {
        titleBar.setVisibility(show ? VISIBLE : GONE);
    }
}
