/*
 * Editor event that relates a star or removes its relation, carrying a type code, the star and the
 * related id. All three are set once in the constructor and are only read after that.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.module.star.model.Star;

/**
 * Description:星编编辑事件. <br/>
 * 包含;关联/取消关联 明星.
 */
public class EditorEvent {

    /**
     * 关联明星
     */
    public static final int EVENT_RELATE_STAR = 0;

    /**
     * 取消关联明星
     */
    public static final int EVENT_CANCEL_RELATE_STAR = 1;

    /**
     * Holds EVENT_RELATE_STAR (0) or EVENT_CANCEL_RELATE_STAR (1); the constructor does not reject
     * other values.
     */
    private int type;
    private Star star;//操作的明星
    private long relatedId;//关联的id

    public EditorEvent(int type, Star star, long relatedId) {
        this.type = type;
        this.star = star;
        this.relatedId = relatedId;
    }

    public long getRelatedId() {
        return relatedId;
    }

    public Star getStar() {
        return star;
    }

    public int getType() {
        return type;
    }
}
