/*
 * Mutable static defaults for sharing; the link points at Url.baseUrl.
 */
package llbt.ccb.com.ccbsmea.utils.umeng;

import llbt.ccb.com.ccbsmea.https.Url;

/**
 * 分享的默认内容
 */
public class Defaultcontent {
    public static String url = Url.baseUrl;
    public static String title = "药品追溯查询";
    public static String text = "扫一扫追溯码，查询药品和疫苗的来源与状态";
    public static String imageurl = "";
}
