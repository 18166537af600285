package com.quavelio.starspace.bean;

import java.util.List;

/**
 * One page of the diamond statement with the current balance.
 */
public class DiamondRecord {
    public int balance;
    public int pageNo;
    public List<DiamondDetail> records;
}
