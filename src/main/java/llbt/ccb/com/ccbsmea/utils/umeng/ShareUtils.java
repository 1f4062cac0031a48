/*
 * Wraps a URL, title and description in a web share item and sends it with ShareAction to the
 * single given platform.
 */
package llbt.ccb.com.ccbsmea.utils.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页链接到指定平台
 */
public class ShareUtils {

    public static void shareWeb(Activity activity, String url, String title, String text, String imageurl,
                                int thumbResId, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        // A null or empty imageurl takes the thumbnail from the drawable thumbResId; otherwise the
        // image at imageurl is used.
        web.setThumb(TextUtils.isEmpty(imageurl) ? new UMImage(activity, thumbResId) : new UMImage(activity, imageurl));
        new ShareAction(activity).setPlatform(platform).withMedia(web).share();
    }
}
