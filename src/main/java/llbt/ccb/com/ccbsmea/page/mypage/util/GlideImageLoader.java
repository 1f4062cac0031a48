/*
 * Implements the image picker's loader with Glide, loading the path as a local file into the view.
 * Width and height are not used.
 */
package llbt.ccb.com.ccbsmea.page.mypage.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器的图片加载：用 Glide 显示本地图片文件
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).into(imageView);
    }
}
