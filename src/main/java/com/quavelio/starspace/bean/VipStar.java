/*
 * Wraps a single star id so that two instances are equal, and hash alike, exactly when their ids
 * match. Instances of a subclass never equal a plain VipStar.
 */
package com.quavelio.starspace.bean;

/**
 * Description:用来比较VipStar是不是一致的
 */

public class VipStar {
    private long star_id;

    public VipStar() {
    }

    public VipStar(long star_id) {
        this.star_id = star_id;
    }

    public long getStar_id() {
        return star_id;
    }

    public void setStar_id(long star_id) {
        this.star_id = star_id;
    }

   @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VipStar vipStar = (VipStar) o;

        return star_id == vipStar.star_id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, so ids that differ only above bit 31 still tend
        // to hash apart.
        return (int) (star_id ^ (star_id >>> 32));
    }

}
