// Stand-in for ImagePicker's ImageLoader: the app supplies how a picture file is shown in an
// ImageView.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
