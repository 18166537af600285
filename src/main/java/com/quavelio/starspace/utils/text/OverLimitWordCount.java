/*
 * Callback the input filters fire when an insert exceeds their limit.
 */
package com.quavelio.starspace.utils.text;

public interface OverLimitWordCount {
    void onHasOverLimitCount();
}
