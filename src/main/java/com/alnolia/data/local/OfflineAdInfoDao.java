/*
 * Keeps offline ad rows addressed by movie_id, part_id and ad_index, building each selection
 * argument as a string. save updates a row whose triple matches and inserts one otherwise.
 */
package com.alnolia.data.local;

import java.util.List;

public class OfflineAdInfoDao extends BaseDao<OfflineAdInfo> {

    public OfflineAdInfoDao() {
        super(OfflineAdInfo.class);
    }

    /**
     * Removes every ad of the part, whatever its ad_index.
     */
    public void delete(String movieId, int partId) {
        super.deleteBy(new String[] {
                "movie_id", "part_id"
        }, new String[] {
                movieId, String.valueOf(partId)
        });
    }

    /**
     * Removes only the ad at adIndex within the part.
     */
    public void delete(String movieId, int partId, int adIndex) {
        super.deleteBy(new String[] {
                "movie_id", "part_id", "ad_index"
        }, new String[] {
                movieId, String.valueOf(partId), String.valueOf(adIndex)
        });
    }

    /**
     * @param movieId
     * @param partId
     * @return ads of the part, ordered by ad index
     */
    public List<OfflineAdInfo> get(String movieId, int partId) {
        return find("movie_id = ? and part_id = ?",
                new String[] {
                        movieId, String.valueOf(partId)
                }, null, null, "ad_index ASC");
    }

    /**
     * 保存信息
     * 
     * @param info
     */
    public void save(OfflineAdInfo info) {
        // Matches on all three keys; for example, movie m, part 2, ad 0 finds only that one slot.
        // A hit leads to update, and a miss leads to insert.
        if (super.exist("movie_id = ? and part_id = ? and ad_index = ?",
                new String[] {
                        info.movieId, Integer.toString(info.partId),
                        Integer.toString(info.adIndex)
                })) {
            super.update(info);
        }
        else {
            super.insert(info);
        }
    }
}
