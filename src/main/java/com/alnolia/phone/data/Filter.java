/*
 * A named filter whose selection is either an explicitly set value or, failing that, the first
 * value flagged as default.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 过滤条件
 */
public class Filter implements Serializable {

	public static class NamedValue implements Serializable { 
		public String label;
		public String value;
		public boolean defaults;// 是否选中
	}

	public String name;
	public String label;
	public NamedValue[] values;
	public boolean canSelected = false;
	private NamedValue mSelectedValue;

	/**
	 * 获取默认选中的项
	 */
	private NamedValue getDefaultValue() {
		// Requires values to be non-null; returns the first flagged entry, or null when none is
		// flagged.
		for (int i = 0; i < values.length; i++) {
			if (values[i].defaults) {
				return values[i];
			}
		}
		return null;
	}

	/**
	 * 获取选中的项
	 */
	public NamedValue getSelectedValue() {
		return mSelectedValue != null ? mSelectedValue : getDefaultValue();
	}

	/**
	 * 设置选中
	 */
	public void setSelectedValue(int position) {
		// An out-of-range position clears every flag. This overload leaves mSelectedValue
		// untouched, so a value set by the other overload still takes precedence in
		// getSelectedValue.
		for (int i = 0; i < values.length; i++) {
			values[i].defaults = (i == position);
		}
	}

	
	/**
	 * 设置选中
	 */
	public void setSelectedValue(NamedValue value) {
		mSelectedValue = value;
	}

}
