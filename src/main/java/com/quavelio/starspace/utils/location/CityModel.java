/*
 * Holds one city's public name, its own id and the id of the province it lies in.
 */
package com.quavelio.starspace.utils.location;

public class CityModel {
    /**
     * 城市名称
     */
    public String name;
    /**
     * 城市ID
     */
    public int id;
    /**
     * 城市所在省 ID
     */
    public int provinceId;

    /**
     * Arguments come in the order province id, city id, name; swapping the two ints compiles
     * silently.
     */
    public CityModel(int provinceId, int id, String name) {
        this.provinceId = provinceId;
        this.name = name;
        this.id = id;
    }
}
