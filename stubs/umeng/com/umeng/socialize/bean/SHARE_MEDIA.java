// Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms a link can be shared to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    SINA("新浪微博");

    private final String platformName;

    SHARE_MEDIA(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return platformName;
    }
}
