/*
 * Untitled dialog built from http_dialog. Its setters fill the title and message views and set the
 * confirm button's label and action. A tap only calls the given listener; dismissing the dialog is
 * left to that listener.
 */
package llbt.ccb.com.ccbsmea.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import llbt.ccb.com.ccbsmea.R;

/**
 * 网络错误提示框：标题、错误码与说明、确定按钮
 */
public class HttpDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private Button yes;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public HttpDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.http_dialog);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        yes = (Button) findViewById(R.id.yes);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setMessage(String errCode, String traceId) {
        // Two lines: the labelled error code, then the trace id on its own line. For example, code
        // E1 and trace abc show as "错误码：E1" over "abc".
        messageTv.setText("错误码：" + errCode + "\n" + traceId);
    }

    public void setYesOnclickListener(String str, final onYesOnclickListener listener) {
        yes.setText(str);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }
}
