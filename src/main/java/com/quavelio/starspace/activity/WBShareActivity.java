package com.quavelio.starspace.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 主要用于处理微博分享问题
 */

public class WBShareActivity extends WBShareCallBackActivity{
}
