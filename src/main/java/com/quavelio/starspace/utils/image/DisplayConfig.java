/*
 * Factory for ImgDisplayConfig presets. Each method builds a new instance whose placeholder and
 * error image are the same resource, chosen by image shape or use: 16:9, 1:1, small variants of
 * both, chat, covers, video, portraits, ultra-wide and the schedule background. Because every call
 * returns a fresh object, a caller can change the config it received without affecting any other
 * caller.
 */
package com.quavelio.starspace.utils.image;

import com.quavelio.starspace.R;

/**
 * 显示配置类
 */


public class DisplayConfig {
    private static ImgDisplayConfig baseDisplayConfig;

    // 默认16:9图片
    public static ImgDisplayConfig get16To9DefImgOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        // The same resource serves as the placeholder while loading and as the image shown on
        // failure, so the view looks the same in both states.
        imgDisplayConfig.setId_holder_image(R.mipmap.def_img_16_9);
        imgDisplayConfig.setId_err_image(R.mipmap.def_img_16_9);
        return imgDisplayConfig;
    }

    // 默认16:9小图
    public static ImgDisplayConfig get16To9DefTinyImgOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        // The tiny variants differ from the full-size 16:9 and 1:1 presets only in which resource
        // is drawn.
        imgDisplayConfig.setId_holder_image(R.mipmap.def_img_16_9_tiny);
        imgDisplayConfig.setId_err_image(R.mipmap.def_img_16_9_tiny);
        return imgDisplayConfig;
    }

    // 默认1:1图片
    public static ImgDisplayConfig get1To1DefImgOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        imgDisplayConfig.setId_holder_image(R.mipmap.def_img_1_1);
        imgDisplayConfig.setId_err_image(R.mipmap.def_img_1_1);
        return imgDisplayConfig;
    }

    // 默认1:1小图
    public static ImgDisplayConfig get1To1DefTinyImgOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        imgDisplayConfig.setId_holder_image(R.mipmap.def_img_1_1_tiny);
        imgDisplayConfig.setId_err_image(R.mipmap.def_img_1_1_tiny);
        return imgDisplayConfig;
    }

    // 聊天图片
    public static ImgDisplayConfig getChatImageOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        // Chat images use a drawable resource, while the other presets use mipmap resources.
        imgDisplayConfig.setId_holder_image(R.drawable.ease_default_image);
        imgDisplayConfig.setId_err_image(R.drawable.ease_default_image);
        return imgDisplayConfig;
    }

    // 默认大图封面
    public static ImgDisplayConfig getDefBigImgCoverOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        imgDisplayConfig.setId_holder_image(R.mipmap.img_def_img_big);
        imgDisplayConfig.setId_err_image(R.mipmap.img_def_img_big);
        return imgDisplayConfig;
    }

    // 默认封面
    public static ImgDisplayConfig getDefImgCoverOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        imgDisplayConfig.setId_holder_image(R.mipmap.img_def_img);
        imgDisplayConfig.setId_err_image(R.mipmap.img_def_img);
        return imgDisplayConfig;
    }

    // 默认视频封面
    public static ImgDisplayConfig getDefVideoCoverOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        imgDisplayConfig.setId_holder_image(R.mipmap.img_def_video);
        imgDisplayConfig.setId_err_image(R.mipmap.img_def_video);
        return imgDisplayConfig;
    }

    // 默认的明星头像
    public static ImgDisplayConfig getStarPortraitOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        // The launcher icon doubles as the default star portrait.
        imgDisplayConfig.setId_holder_image(R.mipmap.ic_launcher);
        imgDisplayConfig.setId_err_image(R.mipmap.ic_launcher);
        return imgDisplayConfig;
    }

    // 默认的用户头像
    public static ImgDisplayConfig getUserIconOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        // User avatars and star icons use separate defaults, so the two kinds of portrait can be
        // told apart while loading.
        imgDisplayConfig.setId_holder_image(R.mipmap.default_portrait);
        imgDisplayConfig.setId_err_image(R.mipmap.default_portrait);
        return imgDisplayConfig;
    }

    // 默认的明星图标头像
    public static ImgDisplayConfig getStarIconOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        imgDisplayConfig.setId_holder_image(R.mipmap.star_default_icon);
        imgDisplayConfig.setId_err_image(R.mipmap.star_default_icon);
        return imgDisplayConfig;
    }

    // 默认的超宽
    public static ImgDisplayConfig getDefUltraWideImgOptions() {
        ImgDisplayConfig imgDisplayConfig = new ImgDisplayConfig();
        imgDisplayConfig.setId_holder_image(R.mipmap.def_img_ultra_wide);
        imgDisplayConfig.setId_err_image(R.mipmap.def_img_ultra_wide);
        return imgDisplayConfig;
    }

    // 通告栏背景
    public static ImgDisplayConfig getScheduleBgOptions() {
        // The two-argument constructor takes the placeholder first and the error image second;
        // here both are the schedule background.
        return new ImgDisplayConfig(R.mipmap.bg_schedule, R.mipmap.bg_schedule);
    }
}
