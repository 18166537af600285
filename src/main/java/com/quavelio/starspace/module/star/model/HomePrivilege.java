package com.quavelio.starspace.module.star.model;

/**
 * Plain int codes 1 to 7, one per home section.
 */
public interface HomePrivilege {

    int MOMENT   = 1 ; // 动态
    int ACTIVITY = 2 ; // 活动
    int GIFT     = 3 ; // 礼物
    int TOUCH    = 4 ; // 面基
    int STORY    = 5 ; // 故事
    int IDENTITY = 6 ; // 身份认证
    int DESIRE   = 7 ; // 问心愿
}
