// Stand-in for the Umeng share SDK's UMImage: a share thumbnail, from a drawable resource or an
// image URL. The system share sheet takes text only, so the thumbnail is not sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
