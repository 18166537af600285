// Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean, not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
