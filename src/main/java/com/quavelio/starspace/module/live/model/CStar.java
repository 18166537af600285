/*
 * Plain mutable holder for seven values. Each is read and written through a getter and setter pair
 * that returns or assigns the field as is, with no checks, no copying and no derived values.
 */
package com.quavelio.starspace.module.live.model;

public class CStar {
    private int diamonds;
    private int rank;
    private int sex;
    /**
     * Unset fields read as 0 or null. starId is the only long among the numbers, and starImg,
     * starName and starPinYin may be null.
     */
    private long starId;
    private String starImg;
    private String starName;
    private String starPinYin;

    public int getDiamonds() {
        return diamonds;
    }

    public int getRank() {
        return rank;
    }

    public int getSex() {
        return sex;
    }

    public long getStarId() {
        return starId;
    }

    public String getStarImg() {
        return starImg;
    }

    public String getStarName() {
        return starName;
    }

    public String getStarPinYin() {
        return starPinYin;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }

    public void setStarImg(String starImg) {
        this.starImg = starImg;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public void setStarPinYin(String starPinYin) {
        this.starPinYin = starPinYin;
    }
}
