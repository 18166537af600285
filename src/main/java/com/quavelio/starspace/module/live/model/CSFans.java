/*
 * Plain mutable holder for eight values. Each value has one getter and one setter that return or
 * assign the field directly, with no checks and no derived values.
 */
package com.quavelio.starspace.module.live.model;

public class CSFans {
    /**
     * Fields hold 0 or null until their setter runs. rk and ui are long and the other numbers are
     * int, while ia and nn may be null.
     */
    private int dm;
    private String ia;
    private String nn;
    private long rk;
    private int se;
    private long ui;
    private int ut;
    private int vl;

    public int getDm() {
        return dm;
    }

    public String getIa() {
        return ia;
    }

    public String getNn() {
        return nn;
    }

    public long getRk() {
        return rk;
    }

    public int getSe() {
        return se;
    }

    public long getUi() {
        return ui;
    }

    public int getUt() {
        return ut;
    }

    public int getVl() {
        return vl;
    }

    public void setDm(int dm) {
        this.dm = dm;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setRk(long rk) {
        this.rk = rk;
    }

    public void setSe(int se) {
        this.se = se;
    }

    public void setUi(long ui) {
        this.ui = ui;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    public void setVl(int vl) {
        this.vl = vl;
    }
}
