/*
 * Holds a province's numeric id and name as public, mutable fields.
 */
package com.quavelio.starspace.utils.location;

public class ProvinceModel {
    /**
     * 省名称
     */
    public String name;
    /**
     * 省ID
     */
    public int id;

    /**
     * Takes the id before the name.
     */
    public ProvinceModel(int id, String name) {
        this.name = name;
        this.id = id;
    }
}
