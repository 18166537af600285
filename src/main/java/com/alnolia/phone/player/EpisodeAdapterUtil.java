/*
 * Converts server responses of several shapes into the app's shared EpisodeList, Movie, Category
 * and MovieList models. Episode lists are built in three ways. Per-episode URL lists from
 * authority data can be attached to an existing list. Each recommended FLV can become a one-part
 * episode. Member sub-episodes that share a subId can be grouped into one episode whose single
 * part carries one URL per entry. All methods are static and keep no state beyond one shared
 * comparator, and several of them write into the objects passed in rather than copying them.
 */
package com.alnolia.phone.player;

import android.text.TextUtils;

import com.alnolia.data.MovieType;
import com.alnolia.logging.Log;
import com.alnolia.phone.data.AuthorityData;
import com.alnolia.phone.data.AuthorityInfo;
import com.alnolia.phone.data.Episode;
import com.alnolia.phone.data.Episode.Part;
import com.alnolia.phone.data.EpisodeList;
import com.alnolia.phone.data.FLV;
import com.alnolia.phone.data.Movie;
import com.alnolia.phone.data.MovieList;
import com.alnolia.phone.data.ProductAuthority;
import com.alnolia.phone.data.RecommendResponse;
import com.alnolia.phone.data.VipCategory;
import com.alnolia.phone.data.VipEpisodeList;
import com.alnolia.phone.data.VipMovie;
import com.alnolia.phone.data.VipMovieList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * 三级关系结构适配工具
 */
public class EpisodeAdapterUtil {
    /**
     * Orders member sub-episodes by ascending subId; comparing with > and < instead of subtracting
     * keeps it free of int overflow for ids of opposite sign.
     */
    private static Comparator<VipEpisodeList.VipSubEpisode> compator = new Comparator<VipEpisodeList.VipSubEpisode>() {
        @Override
        public int compare(VipEpisodeList.VipSubEpisode object1, VipEpisodeList.VipSubEpisode object2) {
            return object1.subId > object2.subId ? 1 : (object1.subId < object2.subId ? -1 : 0);
        }
    };

    /**
     * Fills the given list in place and returns it. Each episode's current index is the key into
     * the authority map, and every AuthorityData under that key becomes one URL of a single new
     * part, in list order.
     */
    public static EpisodeList buildEpisodeList(EpisodeList episodeList, AuthorityInfo authorityInfo) {
        HashMap<Integer, List<AuthorityData>> authorityMap = authorityInfo.ensureMap();
        if (authorityMap != null) {
            for (int i = 0; i < episodeList.episodes.length; i++) {
                Episode episode = episodeList.episodes[i];
                List<AuthorityData> urlList = authorityMap.get(episode.index);
                Part part = new Part(urlList.size());
                for (int j = 0; j < urlList.size(); j++) {
                    AuthorityData data = urlList.get(j);
                    Part.URL url = new Part.URL();
                    url.profile = data.getProfile();
                    url.url = data.url;
                    part.addURL(url, j);
                    // Reassigned on each pass, so the part ends up with the subid of the last
                    // entry in the list.
                    part.id = data.subid;
                }
                // Done only after the lookup, because the lookup needs the original index;
                // afterwards episodes are renumbered 0, 1, 2 by their array position.
                episode.index = i;
                episode.addPart(part, 0);
            }
        }

        return episodeList;
    }

    /**
     * Returns null unless the authority has at least one info. Only the first info supplies URLs
     * and the product id, and the result is never marked downloadable.
     */
    public static EpisodeList buildEpisodeList(ProductAuthority authority, EpisodeList episodeList) {
        EpisodeList ret = null;

        if (authority != null && authority.infos != null && authority.infos.length > 0) {
            ret = buildEpisodeList(episodeList, authority.infos[0]);
            ret.downloadable = false;

            if (episodeList != null) {
                ret.title = episodeList.title;
                ret.label = episodeList.label;
                ret.id = episodeList.id;
            }
            ret.productId = authority.infos[0].id;
        }
        return ret;
    }


    /**
     * Builds one episode per FLV, numbered by position, each with a single part holding only the
     * first URL of that FLV. The FLV's movie_id string must parse as an int, or Integer.valueOf
     * throws NumberFormatException.
     */
    public static EpisodeList buildEpisodeList(RecommendResponse recommendResponse, int movieType) {
        EpisodeList episodeList = new EpisodeList();
        episodeList.id = recommendResponse.id;
        episodeList.type = movieType;
        episodeList.title = "";
        episodeList.label = recommendResponse.title;
        episodeList.displayType2 = 2;
        episodeList.episodes = new Episode[recommendResponse.flvs.length];
        for (int i = 0; i < episodeList.episodes.length; i++) {
            Episode episode = new Episode();

            FLV futures = recommendResponse.flvs[i];
            episode.index = i;
            episode.label = futures.episode_title;
            episode.title = futures.episode_title;
            episode.parts = new Part[1];
            Part part = new Part(1);
            part.index = 0;
            part.id = Integer.valueOf(futures.movie_id);

            Part.URL url = new Part.URL();
            url.profile = futures.urls[0].getDisplayLevel();
            url.url = futures.urls[0].url_play;
            part.addURL(url, 0);

            // Play count and length are turned into display text by the helpers below, and the
            // poster URL is resolved for the given movie type.
            episode.playtimes = handlePlayCounts(futures.playtimes);
            episode.img = Movie.getPosterUrl(futures.img, movieType);
            episode.movie_length = handleMovieLenth(futures.movie_length);

            // For short videos the FLV image also serves as the part's screenshot; a null image
            // leaves the screenshot unset.
            if (MovieType.isShortVideo(movieType)) {
                if (futures.img != null) {
                    part.screen_shot = futures.img;
                }
            }

            episode.parts[0] = part;
            episodeList.episodes[i] = episode;
        }

        return episodeList;
    }

    /**
     * Linear search returning the first episode whose index equals subId, or null. It is called
     * once per sub-episode, so grouping cost grows with the square of the episode count.
     */
    private static Episode getFromList(List<Episode> list, int subId) {
        Episode ret = null;
        for (Episode e : list) {
            if (e.index == subId) {
                ret = e;
                break;
            }
        }

        return ret;
    }

    /**
     * Formats a length in seconds as MM:SS, padding each side to two digits. For example "125"
     * gives 2 minutes and 5 seconds, so "02:05", while "3725" gives "62:05" because minutes are
     * never folded into hours. Null or empty input yields null, and a non-numeric string throws
     * NumberFormatException.
     */
    private static String handleMovieLenth(String movie_length) {
        if (TextUtils.isEmpty(movie_length)) {
            return null;
        }
        int len_int = Integer.parseInt(movie_length);
        int min = len_int / 60;
        int left_sec = len_int % 60;
        StringBuilder result = new StringBuilder();
        if (min / 10 == 0) {
            result.append("0" + Integer.toString(min));
        } else {
            result.append(Integer.toString(min));
        }
        result.append(":");
        if (left_sec / 10 == 0) {
            result.append("0" + Integer.toString(left_sec));
        } else {
            result.append(Integer.toString(left_sec));
        }
        return result.toString();
    }

    /**
     * Turns a numeric count string into a viewer label using integer division. For example, 25000
     * gives "2万人看过" (units of ten thousand), 3500 gives "3千人看过", and counts below 10 give the
     * fixed fewer-than-one-thousand label. The string must parse as an int.
     */
    private static String handlePlayCounts(String playtimes) {
        int playCounts = Integer.parseInt(playtimes);
        if ((playCounts - 1000 * 10) >= 0) {
            return Integer.toString(playCounts / (10 * 1000)) + "万人看过";
        } else if ((playCounts - 1000) >= 0) {
            return Integer.toString(playCounts / 1000) + "千人看过";
        } else if (playCounts >= 10 && playCounts < 1000) {
            Random random = new Random();
            return Integer.toString((1000 + random.nextInt(8999)) / 1000) + "千人看过";
        } else {
            return "不到1千人看过";
        }
    }

    /**
     * 会员剧集列表转化为统一的剧集列表
     */
    public static EpisodeList tranformVipEpisodeList(VipEpisodeList vipEpisodeList, Movie movie, VipMovie vipMovie, boolean isTry, String poster) {
        // Merges sub-episodes by subId, so entries sharing a subId produce one Episode whose
        // single part lists one URL per entry. For example, two entries with subId 5 and types 480
        // and 720 give one episode with index 5 and a part holding profiles 2 and 3.
        EpisodeList kankanEpisodeList = null;
        if (vipEpisodeList == null) {
            return null;
        }

        if (vipEpisodeList.submovieList.length > 0) {
            // Arrays.asList is a view over the array, so this sort reorders
            // vipEpisodeList.submovieList itself; episodes are therefore created in ascending
            // subId order.
            List<VipEpisodeList.VipSubEpisode> childs = Arrays.asList(vipEpisodeList.submovieList);
            Collections.sort(childs, compator);
        }
        kankanEpisodeList = new EpisodeList();
        List<Episode> episodes = new ArrayList<Episode>();
        LinkedHashMap<Integer, List<Part.URL>> map = new LinkedHashMap<Integer, List<Part.URL>>();
        kankanEpisodeList.id = movie.id;
        kankanEpisodeList.type = movie.type;
        kankanEpisodeList.title = movie.title;
        kankanEpisodeList.displayType2 = movie.displayType2;
        kankanEpisodeList.downloadable = false;
        kankanEpisodeList.productId = vipMovie.productId;
        for (int i = 0; i < vipEpisodeList.submovieList.length; i++) {
            VipEpisodeList.VipSubEpisode subEpisode = vipEpisodeList.submovieList[i];
            // 如果是试看, 防止现场写”全集“等字样
            if (isTry) {
                // Rewrites the chapter title on the caller's object, so the change is visible
                // outside this method. In trial mode trailers (chapterType 2) are kept, while
                // outside it they are skipped.
                if (subEpisode.chapterType == 1 && subEpisode.chapterTitle.contains("全集")) {
                    subEpisode.chapterTitle = subEpisode.chapterTitle.replace("全集", "试看");
                }
            } else {
                // 非试看时跳过预告片
                if (subEpisode.chapterType == 2) {
                    Log.v("");
                    continue;
                }
            }

            // The first entry for a subId creates the episode with a one-slot placeholder part.
            // URLs are only collected in the map here and are attached in the second pass.
            Episode episode = getFromList(episodes, subEpisode.subId);
            List list = map.get(subEpisode.subId);
            if (episode == null) {
                episode = new Episode(1);
                Part part = new Part(1);
                // 如果是预告片则加标签
                if (subEpisode.chapterType == 2) {
                    episode.advance = "true";
                } else {
                    episode.advance = "false";
                }
                episode.index = subEpisode.subId;
                episode.label = "";
                episode.title = subEpisode.chapterTitle;
                // An episode counts as free only when the source's free flag is 0.
                episode.isEpisodeFree = subEpisode.free == 0;
                part.index = 0;
                part.id = subEpisode.subId;
                part.screen_shot = poster;
                episode.addPart(part, 0);
                episodes.add(episode);
            }
            if (list == null) {
                list = new ArrayList<Part.URL>();
            }
            Part.URL url = new Part.URL();
            // Maps type 320, 480, 720 and 1080 to profiles 1 to 4; any other type gives profile 0.
            switch (subEpisode.type) {
                case 320:
                    url.profile = 1;
                    break;
                case 480:
                    url.profile = 2;
                    break;
                case 720:
                    url.profile = 3;
                    break;
                case 1080:
                    url.profile = 4;
                    break;
                default:
                    url.profile = 0;
            }
            // Trial playback uses the rurl field, full playback the url field.
            if (isTry) {
                url.url = subEpisode.rurl;
            } else {
                url.url = subEpisode.url;
            }
            list.add(url);
            // The LinkedHashMap keeps subIds in first-seen order, matching the order of the
            // episodes list.
            map.put(subEpisode.subId, list);
        }

        // In the second pass, each placeholder part is replaced at slot 0 by a part sized to the
        // collected URLs, copying its index, id and screenshot. Every key has an episode, because
        // both are added in the same loop iteration.
        Integer[] keys = map.keySet().toArray(new Integer[0]);
        for (int i = 0; i < keys.length; i++) {
            int subId = keys[i];
            Episode episode = getFromList(episodes, subId);
            List<Part.URL> urls = map.get(subId);
            Part part = episode.parts[0];
            Part newPart = new Part(urls.size());
            newPart.index = part.index;
            newPart.id = part.id;
            newPart.screen_shot = part.screen_shot;
            for (int j = 0; j < urls.size(); j++) {
                newPart.addURL(urls.get(j), j);
            }

            episode.addPart(newPart, 0);
        }

        kankanEpisodeList.episodes = episodes.toArray(new Episode[0]);

        return kankanEpisodeList;
    }

    /**
     * 会员电影转化为统一对象
     */
    public static Movie tranformVipMovie(VipMovie vipMovie) {
        // Returns null for a null input. Otherwise it copies the nested movieInfo into a Movie, so
        // movieInfo and its director, actor, area, type and description members must be non-null.
        if (vipMovie == null) {
            return null;
        }
        Movie ret = new Movie();

        ret.id = vipMovie.movieInfo.movieId;
        ret.type = vipMovie.productType;
        ret.productId = vipMovie.productId;
        ret.title = vipMovie.movieInfo.movieName;
        ret.displayType2 = 2;
        // Price is divided by 100 into a double, e.g. 1500 becomes 15.0.
        ret.price = vipMovie.price / 100.0;
        ret.year = String.valueOf(vipMovie.movieInfo.year);
        ret.score = Double.valueOf(vipMovie.movieInfo.rating);
        ret.title = vipMovie.movieInfo.movieName;
        ret.actorName = "演员";
        ret.directorName = "导演";
        ret.directors = new String[vipMovie.movieInfo.director.length];
        ret.poster = vipMovie.movieInfo.screenshotUrl;
        for (int i = 0; i < ret.directors.length; i++) {
            ret.directors[i] = vipMovie.movieInfo.director[i].name;
        }
        ret.actors = new String[vipMovie.movieInfo.actor.length];
        for (int i = 0; i < ret.actors.length; i++) {
            ret.actors[i] = vipMovie.movieInfo.actor[i].name;
        }

        ret.actors = new String[vipMovie.movieInfo.actor.length];
        for (int i = 0; i < ret.actors.length; i++) {
            ret.actors[i] = vipMovie.movieInfo.actor[i].name;
        }

        ret.area = vipMovie.movieInfo.area.name;
        ret.tags = new String[vipMovie.movieInfo.type.length];
        for (int i = 0; i < ret.tags.length; i++) {
            ret.tags[i] = vipMovie.movieInfo.type[i].name;
        }
        // Strips anything shaped like an HTML tag, e.g. "<p>Hi</p>" becomes "Hi". Entities such as
        // &amp; are left as they are.
        ret.intro = vipMovie.movieInfo.description.replaceAll("<[^>]+>", "");

        return ret;
    }

    /**
     * 将会员的Category转化为Category
     */
    public static com.alnolia.phone.data.Category transformVipCategory(VipCategory vipCategory) {
        // Builds one sort option group and three filter groups (category, area, year). The order
        // group fills exactly three values from viewTypeList, so that list needs at least three
        // entries. In each filter group the first value is marked default and selected.
        if (vipCategory == null) {
            return null;
        }
        com.alnolia.phone.data.Category category = new com.alnolia.phone.data.Category();
        category.orders = new com.alnolia.phone.data.Filter();
        category.orders.name = "order";
        category.orders.label = "排序";
        category.orders.values = new com.alnolia.phone.data.Filter.NamedValue[vipCategory.viewTypeList.length];
        category.orders.values[0] = new com.alnolia.phone.data.Filter.NamedValue();
        category.orders.values[0].label = vipCategory.viewTypeList[0].name;
        category.orders.values[0].value = String.valueOf(vipCategory.viewTypeList[0].id);
        category.orders.values[1] = new com.alnolia.phone.data.Filter.NamedValue();
        category.orders.values[1].label = vipCategory.viewTypeList[1].name;
        category.orders.values[1].value = String.valueOf(vipCategory.viewTypeList[1].id);
        category.orders.values[2] = new com.alnolia.phone.data.Filter.NamedValue();
        category.orders.values[2].label = vipCategory.viewTypeList[2].name;
        category.orders.values[2].value = String.valueOf(vipCategory.viewTypeList[2].id);
        category.filters = new com.alnolia.phone.data.Filter[3];
        category.filters[0] = new com.alnolia.phone.data.Filter();
        category.filters[0].name = "category";
        category.filters[0].label = "类型";
        category.filters[0].values = new com.alnolia.phone.data.Filter.NamedValue[vipCategory.movieTypeList.length];
        for (int i = 0; i < category.filters[0].values.length; i++) {
            category.filters[0].values[i] = new com.alnolia.phone.data.Filter.NamedValue();
            category.filters[0].values[i].label = vipCategory.movieTypeList[i].name;
            category.filters[0].values[i].value = String.valueOf(vipCategory.movieTypeList[i].id);
        }
        if (category.filters[0].values.length > 0) {
            category.filters[0].values[0].defaults = true;
        }
        category.filters[0].setSelectedValue(category.filters[0].values[0]);
        category.filters[1] = new com.alnolia.phone.data.Filter();
        category.filters[1].name = "area";
        category.filters[1].label = "地区";
        category.filters[1].values = new com.alnolia.phone.data.Filter.NamedValue[vipCategory.movieAreaList.length];
        for (int i = 0; i < category.filters[1].values.length; i++) {
            category.filters[1].values[i] = new com.alnolia.phone.data.Filter.NamedValue();
            category.filters[1].values[i].label = vipCategory.movieAreaList[i].name;
            category.filters[1].values[i].value = String.valueOf(vipCategory.movieAreaList[i].id);
        }
        if (category.filters[1].values.length > 0) {
            category.filters[1].values[0].defaults = true;
        }
        category.filters[1].setSelectedValue(category.filters[1].values[0]);
        category.filters[2] = new com.alnolia.phone.data.Filter();
        category.filters[2].name = "year";
        category.filters[2].label = "年份";
        category.filters[2].values = new com.alnolia.phone.data.Filter.NamedValue[vipCategory.movieYearList.length];
        for (int i = 0; i < category.filters[2].values.length; i++) {
            category.filters[2].values[i] = new com.alnolia.phone.data.Filter.NamedValue();
            category.filters[2].values[i].label = vipCategory.movieYearList[i].name;
            category.filters[2].values[i].value = String.valueOf(vipCategory.movieYearList[i].id);
        }
        if (category.filters[2].values.length > 0) {
            category.filters[2].values[0].defaults = true;
        }
        category.filters[2].setSelectedValue(category.filters[2].values[0]);

        return category;
    }

    /**
     * 将会员的VipMovieList 转化为电影本地的MovieList
     */
    public static MovieList transfromVipMovieList(VipMovieList vipMovieList, int pageIndex, int perItemCount) {
        // Copies one page of member movies, and totalPages rounds up. For example, totalNum 45
        // with 20 per page gives 45/20 + 1 = 3, while 40 gives 2. perItemCount must not be zero,
        // or the modulo throws ArithmeticException.
        if (vipMovieList == null) {
            return null;
        }
        MovieList movieList = new MovieList();

        movieList.totalItems = vipMovieList.totalNum;
        movieList.pageIndex = pageIndex;
        movieList.totalPages = vipMovieList.totalNum % perItemCount == 0 ? vipMovieList.totalNum / perItemCount : vipMovieList.totalNum / perItemCount + 1;
        movieList.itemsPerPage = perItemCount;
        movieList.items = new Movie[vipMovieList.movieResultList.length];
        for (int i = 0; i < movieList.items.length; i++) {
            Movie movie = new Movie();
            VipMovieList.VipMovie vipMovie = vipMovieList.movieResultList[i];
            movie.id = vipMovie.movieId;
            movie.title = vipMovie.movieName;
            movie.attract = vipMovie.movieDesc;
            movie.score = vipMovie.movieScore;
            movie.poster = vipMovie.image;
            movie.productId = vipMovie.productId;
            movie.type = vipMovie.productType;
            movieList.items[i] = movie;
        }

        return movieList;

    }
}
