/*
 * Holds one star search result and scores it against typed text. The '$'-separated keyword string
 * is split into keywordList, either in the full constructor or later through
 * checkShowNameAndKeywordList for beans filled by setters. getMatchLevel turns the nickname,
 * spellings and keywords into a score from 100 down to 85, or -1 when nothing matches. Equality
 * and hashing depend on userId alone, and the vote helpers compare voteCount with fullVote.
 */
package com.quavelio.starspace.bean.star;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StarSearchBean {
    /* 全匹配**/
    public static final int MAX_MATCH_LEVEL = 100;
    private boolean voted;
    private int hasHomePage;
    private int isSign;
    private String nameSpell;
    private String nickName;
    private int priority;
    private long seqId;
    /**
     * Holds the non-empty pieces of keyword. The list is final and is filled in place, and
     * setKeyword does not refresh it.
     */
    private final List<String> keywordList = new ArrayList<String>();
    private int status;
    private Integer voteCount;
    private Integer fullVote;
    private String userId;
    private String shortNameSpell;
    private String userImg;
    private String keyword;
    //显示的名称
    private String showName;

    public StarSearchBean() {
    }

    /**
     * The boxed hasHomePage, isSign, priority, seqId and status are unboxed into primitive fields,
     * so a null in any of them throws NullPointerException. voteCount and fullVote stay boxed and
     * may be null.
     */
    public StarSearchBean(Integer hasHomePage, Integer isSign, String nameSpell, String nickName, Integer priority, Long seqId, Integer status, Integer voteCount, Integer fullVote, String userId, String shortNameSpell, String userImg, String keyword) {
        this.hasHomePage = hasHomePage;
        this.isSign = isSign;
        this.nameSpell = nameSpell;
        this.nickName = nickName;
        this.priority = priority;
        this.seqId = seqId;
        this.status = status;
        this.voteCount = voteCount;
        this.fullVote = fullVote;
        this.userId = userId;
        this.shortNameSpell = shortNameSpell;
        this.userImg = userImg;
        this.keyword = keyword;
        if (!TextUtils.isEmpty(this.keyword)) {
            // split takes a regex, so the dollar sign is escaped. "a$$b" gives a, an empty string
            // and b, and the empty piece is skipped below.
            String[] keywords = this.keyword.split("\\$");
            for (String key : keywords) {
                if (!TextUtils.isEmpty(key)) {
                    keywordList.add(key);
                }
            }
        }
        this.showName = nickName;
    }

    /**
     * Brings a setter-filled bean to the state the full constructor builds. Keyword is split only
     * while the list is still empty, so repeated calls add no duplicates, and showName is reset to
     * nickName on every call.
     */
    public void checkShowNameAndKeywordList() {
        if (!TextUtils.isEmpty(keyword) && keywordList.isEmpty()) {
            String[] keywords = keyword.split("\\$");
            for (String key : keywords) {
                if (!TextUtils.isEmpty(key)) {
                    keywordList.add(key);
                }
            }
        }

        setShowName(this.nickName);
    }

    /**
     * Linear scan of keywordList. An empty list gives false, and a null argument never matches
     * because equalsIgnoreCase returns false for null.
     */
    public boolean containsIgnoreCase(final String keyword) {
        boolean result = false;
        for (String key : keywordList) {
            if (key.equalsIgnoreCase(keyword)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two beans are equal when their userIds are equal or both null. Every other field is
        // ignored, which keeps this consistent with hashCode.
        boolean result = true;
        if (this != o) {
            if (o instanceof StarSearchBean) {
                StarSearchBean bean = (StarSearchBean) o;
                if (this.userId != null) {
                    result = this.userId.equals(bean.userId);
                } else if (bean.userId != null) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public String getDistance() {
        // Votes still needed, clamped at zero: fullVote 100 with voteCount 70 gives "30", and with
        // 120 votes it gives "0". Both values are unboxed, so a null in either throws.
        return String.valueOf(Math.max(0, fullVote - voteCount));
    }

    public Integer getFullVote() {
        return fullVote;
    }

    public int getHasHomePage() {
        return hasHomePage;
    }

    public int getIsSign() {
        return isSign;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Tries the tests from strictest to loosest and returns on the first hit. Each case-sensitive
     * test sits just before its case-insensitive twin, one point lower. Example: prefix "ab" with
     * nickName "Abc" fails the exact and starts-with tests, then passes the lowercase starts-with
     * test, giving 93. A null prefix throws at the first equals call.
     */
    public int getMatchLevel(final String prefix) {
        if (prefix.equals(nickName)) {
            return MAX_MATCH_LEVEL;
        } else if (prefix.equalsIgnoreCase(nickName)) {
            return MAX_MATCH_LEVEL - 1;
        } else if (keywordList.contains(prefix) && prefix.equals(showName))
            return MAX_MATCH_LEVEL - 2;
        else if (containsIgnoreCase(prefix) && prefix.equals(showName))
            return MAX_MATCH_LEVEL - 3;
        else if (prefix.equals(nameSpell))
            return MAX_MATCH_LEVEL - 4;
        else if (prefix.equals(shortNameSpell))
            return MAX_MATCH_LEVEL - 5;
        else if (!TextUtils.isEmpty(nickName)
                && nickName.startsWith(prefix))
            return MAX_MATCH_LEVEL - 6;
        else if (!TextUtils.isEmpty(nickName)
                && nickName.toLowerCase().startsWith(prefix.toLowerCase()))
            return MAX_MATCH_LEVEL - 7;
        else if (!TextUtils.isEmpty(nameSpell)
                && nameSpell.startsWith(prefix))
            return MAX_MATCH_LEVEL - 8;
        else if (!TextUtils.isEmpty(nameSpell)
                && nameSpell.toLowerCase().startsWith(
                prefix.toLowerCase()))
            return MAX_MATCH_LEVEL - 9;
        else if (!TextUtils.isEmpty(shortNameSpell)
                && shortNameSpell.startsWith(prefix))
            return MAX_MATCH_LEVEL - 10;
        else if (!TextUtils.isEmpty(shortNameSpell)
                && shortNameSpell.toLowerCase().startsWith(
                prefix.toLowerCase()))
            return MAX_MATCH_LEVEL - 11;
        else if (!TextUtils.isEmpty(nickName)
                && nickName.contains(prefix))
            return MAX_MATCH_LEVEL - 12;
        else if (!TextUtils.isEmpty(nickName)
                && nickName.toLowerCase().contains(
                prefix.toLowerCase()))
            return MAX_MATCH_LEVEL - 13;
        else if (keywordList.contains(prefix) && !prefix.equals(showName))
            return MAX_MATCH_LEVEL - 14;
        else if (containsIgnoreCase(prefix) && !prefix.equals(showName))
            return MAX_MATCH_LEVEL - 15;
        return -1;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPriority() {
        return priority;
    }

    public long getSeqId() {
        return seqId;
    }

    public String getShortNameSpell() {
        return shortNameSpell;
    }

    public String getShowName() {
        return showName;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public Integer getVoteCount() {
        return voteCount;
    }

    public boolean hasHomePage() {
        // Only the value 1 counts as having a home page.
        return hasHomePage == 1;
    }

    @Override
    public int hashCode() {
        // Hashes userId alone so that equal beans share a hash; a null id hashes to 0.
        return this.userId != null ? userId.hashCode() : 0;
    }

    public boolean isRemoved() {
        // Status 0 marks the entry as removed.
        return status == 0;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setFullVote(Integer fullVote) {
        this.fullVote = fullVote;
    }

    public void setHasHomePage(int hasHomePage) {
        this.hasHomePage = hasHomePage;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public void setShortNameSpell(String shortNameSpell) {
        this.shortNameSpell = shortNameSpell;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setVoteCount(Integer voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public boolean voteCountIsFull() {
        // Both counts are unboxed, so a null in either throws. Returns true once votes reach or
        // pass the target.
        return voteCount >= fullVote;
    }
}
