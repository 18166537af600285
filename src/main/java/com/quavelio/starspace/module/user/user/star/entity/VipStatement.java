/*
 * Holds one row of a membership statement: its period, label, member count and dues.
 */
package com.quavelio.starspace.module.user.user.star.entity;

public class VipStatement {
    public String year = "";
    public String month = "";
    public String label;
    public String vips;
    public String dues;
}
