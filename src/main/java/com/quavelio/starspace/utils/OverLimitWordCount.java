/*
 * Callback that WordCountLimitFilter calls when it trims or rejects input.
 */
package com.quavelio.starspace.utils;

public interface OverLimitWordCount {
	void onHasOverLimitCount();
}
