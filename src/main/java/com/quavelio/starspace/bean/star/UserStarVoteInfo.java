/*
 * Pairs a star id with a user id as a value. Two instances are equal only when both ids match,
 * with null matching only null. hashCode combines the same two fields, so the pair works correctly
 * as a key in hash-based sets and maps.
 */
package com.quavelio.starspace.bean.star;

public class UserStarVoteInfo {
    private String starId;
    private String userId;

    public UserStarVoteInfo() {
    }

    public UserStarVoteInfo(String starId, String userId) {
        this.starId = starId;
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (!(o instanceof UserStarVoteInfo)) {
                result = false;
            } else {
                UserStarVoteInfo info = (UserStarVoteInfo) o;
                // Star ids are compared first; the user ids are checked only when the star ids
                // agree.
                if (this.starId != null ? this.starId.equals(info.starId) : info.starId == null) {
                    if (this.userId != null) {
                        result = this.userId.equals(info.userId);
                    } else if (info.userId != null) {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    public String getStarId() {
        return this.starId;
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public int hashCode() {
        // The star hash is weighted by 31, so swapping the two ids usually changes the result. A
        // null id contributes 0.
        return 31 * (this.starId != null ? this.starId.hashCode() : 0)
                + (this.userId != null ? this.userId.hashCode() : 0);
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
