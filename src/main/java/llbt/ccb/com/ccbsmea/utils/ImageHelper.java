/*
 * Loads a server image by appending the given name to Url.img_url. The default head image shows
 * while the load is pending.
 */
package llbt.ccb.com.ccbsmea.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.https.Url;

/**
 * 按文件名显示服务器上的头像
 */
public class ImageHelper {
    private Context context;

    public ImageHelper(Context context) {
        this.context = context;
    }

    public void display(ImageView imageView, String name) {
        Glide.with(context).load(Url.img_url + name).placeholder(R.mipmap.defult_head_img).into(imageView);
    }
}
