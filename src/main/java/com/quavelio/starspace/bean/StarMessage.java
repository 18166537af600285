/*
 * Holds a user id with three counters; Gson fills uid from the JSON key "userId", and the other
 * fields keep their own names.
 */
package com.quavelio.starspace.bean;

import com.google.gson.annotations.SerializedName;

public class StarMessage
{
	@SerializedName("userId")
	public long uid;
	public int actNum;
	public int dynamicNum;
	public int topicNum;

	public StarMessage()
	{
	}

	public StarMessage(long uid)
	{
		this.uid = uid;
	}

	/**
	 * The Integer parameters are unboxed into int fields, so passing null for any of them throws
	 * NullPointerException.
	 */
	public StarMessage(long uid, Integer actNum, Integer dynamicNum, Integer topicNum)
	{
		this.uid = uid;
		this.actNum = actNum;
		this.dynamicNum = dynamicNum;
		this.topicNum = topicNum;
	}

	public Integer getActNum()
	{
		return actNum;
	}

	public Integer getDynamicNum()
	{
		return dynamicNum;
	}

	public Integer getTopicNum()
	{
		return topicNum;
	}

	public long getUid()
	{
		return uid;
	}

	public void setActNum(Integer actNum)
	{
		this.actNum = actNum;
	}

	public void setDynamicNum(Integer dynamicNum)
	{
		this.dynamicNum = dynamicNum;
	}

	public void setTopicNum(Integer topicNum)
	{
		this.topicNum = topicNum;
	}

	public void setUid(long uid)
	{
		this.uid = uid;
	}
}
