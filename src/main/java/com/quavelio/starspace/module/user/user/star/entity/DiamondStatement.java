/*
 * Holds one row of a diamond statement: its period, display label and diamond amount.
 */
package com.quavelio.starspace.module.user.user.star.entity;

public class DiamondStatement {
    public String year = "";
    public String month = "";
    public String label;
    public String diamonds;
}
