/*
 * Builds EpisodeList objects that hold exactly one episode with one part and one URL of profile 2.
 * The no-argument version fills fixed sample values. The overload takes play length, free play
 * length, part id and URL from the caller and leaves the other episode fields alone.
 */
package com.quavelio.starspace.utils;

import android.text.TextUtils;

import com.alnolia.phone.data.Episode;
import com.alnolia.phone.data.EpisodeList;

public class PlayDateTransform {

    public static EpisodeList buildEpisodeList() {
        EpisodeList episodeList = new EpisodeList();
        episodeList.id          = 0;
        episodeList.type        = 102;
        episodeList.title       = "";
        episodeList.label       = "";
        episodeList.displayType2 = 2;

        episodeList.episodes    = new Episode[1];
        Episode episode         = new Episode();
        episode.index           = 0;
        episode.label           = "";
        episode.title           = "";
        episode.parts           = new Episode.Part[1];
        Episode.Part part       = new Episode.Part(1);
        part.index              = 0;
        part.id                 = 24557;
        Episode.Part.URL url    = new Episode.Part.URL();

        //以下顺序不能有改变
        episode.playLength       = 59;
        episode.freePlayLength   = 30;
        // isPlayAll is derived from the two lengths, so they must be set first; here 59 versus 30
        // makes it false.
        episode.isPlayAll        = episode.playLength == episode.freePlayLength;
        episode.fileSize         = 51063389;
        url.profile             = 2;
        url.url                 = "";
        part.addURL(url, 0);
        episode.playtimes = "123456";
        episode.img  = "";
        // An empty value makes handleMovieLenth return null, so movie_length ends up null.
        episode.movie_length = handleMovieLenth("");
        part.screen_shot = "";
        episode.parts[0]        = part;
        episodeList.episodes[0] = episode;

        return episodeList;
    }

    /**
     * Unlike the no-argument version, this one never sets fileSize, playtimes, img, movie_length
     * or screen_shot, so they keep whatever the constructors gave them.
     */
    public static EpisodeList buildEpisodeList(int playLenth, int freePlayLenth, int partId, String url) {
        EpisodeList episodeList = new EpisodeList();

        episodeList.id          = 0;
        episodeList.type        = 102;
        episodeList.title       = "";
        episodeList.label       = "";
        episodeList.displayType2 = 2;

        episodeList.episodes    = new Episode[1];
        Episode episode         = new Episode();
        episode.index           = 0;
        episode.label           = "";
        episode.title           = "";
        episode.parts           = new Episode.Part[1];
        episode.playLength      = playLenth;
        episode.freePlayLength  = freePlayLenth;
        // True only when the two lengths are equal: 60 and 60 gives true, 60 and 30 gives false.
        episode.isPlayAll       = episode.playLength == episode.freePlayLength;

        Episode.Part part       = new Episode.Part(1);
        part.index              = 0;
        part.id                 = partId;

        Episode.Part.URL url1   = new Episode.Part.URL();
        url1.profile            = 2;
        url1.url                = url;

        // addURL gets index 0, and the part and episode go into index 0 of the single-element
        // arrays created above.
        part.addURL(url1, 0);
        episode.parts[0]        = part;
        episodeList.episodes[0] = episode;

        return episodeList;
    }


    // 把秒数转换成 分钟 + 秒 的文本
    private static String handleMovieLenth(String value) {
        // Empty or null input returns null. Otherwise the text must parse as an int, or
        // Integer.parseInt throws NumberFormatException, and the total is split into whole minutes
        // and remaining seconds.
        if (TextUtils.isEmpty(value)) {
            value = null;
        } else {
            int total = Integer.parseInt(value);
            int minutes = total / 60;
            int seconds = total % 60;
            StringBuilder stringBuilder = new StringBuilder();
            if (minutes / 10 == 0) {
                stringBuilder.append("" + Integer.toString(minutes));
            } else {
                stringBuilder.append(Integer.toString(minutes));
            }
            stringBuilder.append("");
            if (seconds / 10 == 0) {
                stringBuilder.append("" + Integer.toString(seconds));
            } else {
                stringBuilder.append(Integer.toString(seconds));
            }
            value = stringBuilder.toString();
        }
        return value;
    }

}
