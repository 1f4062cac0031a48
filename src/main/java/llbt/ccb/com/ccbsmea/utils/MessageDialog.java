/*
 * Dialog from message_dialog with a message, a confirm button and a second button that
 * setBtn2Visible can remove. Each button setter replaces the earlier label and listener for that
 * button.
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
 * 提示框：一个或两个按钮，按钮只调用各自的监听，关闭由调用方负责
 */
public class MessageDialog extends Dialog {
    private TextView messageTv;
    private Button yes;
    private Button no;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_dialog);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        messageTv = (TextView) findViewById(R.id.message);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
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

    public void setNoOnclickListener(String str, final onNoOnclickListener listener) {
        no.setText(str);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }

    public void setBtn2Visible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden second button takes no layout space.
        no.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
