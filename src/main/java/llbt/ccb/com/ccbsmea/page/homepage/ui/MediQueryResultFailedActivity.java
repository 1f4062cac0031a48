/*
 * Tells the user that a scanned code could not be used, showing the text passed in the
 * "remindmessage" extra. MediQueryResultActivity opens this screen after its product query fails.
 * The back button and the re-query button both just close it. onActivityResult handles a scan
 * result for request code 123: it shows the decoded text in a toast, stores it as the DataCenter
 * code and opens MediQueryResultActivity for it.
 */
package llbt.ccb.com.ccbsmea.page.homepage.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.utils.statusbar.StatusBarCompat;

public class MediQueryResultFailedActivity extends BaseActivity {
    private Button re_query_btn;
    private ImageView img;
    private String remindmessage;
    private TextView remind_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.app_blue));
        setContentView(R.layout.activity_query_failed);
        // A missing extra leaves the message null, which the TextView shows as empty text.
        remindmessage=getIntent().getStringExtra("remindmessage");
        re_query_btn= (Button) findViewById(R.id.re_query_btn);
        img=findViewById(R.id.img);
        remind_message=findViewById(R.id.remind_message);
        img.setImageResource(R.mipmap.empty_pic_new);
        remind_message.setText(remindmessage);
        getBackgroundLayout().setTitleText("识别结果");
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        re_query_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 123 that has data is handled, and anything else is
        // ignored.
        if (requestCode==123&&resultCode==RESULT_OK&&data != null) {

            String codedContent = data.getStringExtra(DECODED_CONTENT_KEY);
            Bitmap codedBitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
            Toast.makeText(MediQueryResultFailedActivity.this,codedContent,Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra("Code",codedContent);
            // MediQueryResultActivity reads the code from DataCenter rather than from the "Code"
            // extra, so storing it here is what actually drives the new query.
            DataCenter.getInstance().setCode(codedContent);
            intent.setClass(MediQueryResultFailedActivity.this, MediQueryResultActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
