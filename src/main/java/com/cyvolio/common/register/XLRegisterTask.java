/*
 * Base for registration tasks: each instance takes a sequential id, keeps the XLRegisterUtil it
 * reports through, and carries a status, an IP and a reserved value. Subclasses implement execute
 * and send results with fireResult, which forwards to that util's notifyListener.
 */
package com.cyvolio.common.register;

public abstract class XLRegisterTask {
	/**
	 * Counter shared by all tasks; the first task gets 1000000, the next 1000001.
	 */
	private static int taskid = 1000000;
	private int mTaskid = taskid++;
	//保留字段
	private String mResvParam = null;
	
	private XLRegisterUtil mRegisterUtil = null;
	private String mTaskIp = "";

	public enum TaskStatus {
		/** 未执行 */
		undo,
		/** 执行中 */
		running,
		/** 已取消 */
		canceled,
		/** 已完成 */
		finished
	}

	public XLRegisterTask(XLRegisterUtil xlregisterutil) {
		mRegisterUtil = xlregisterutil;
	}

	/**
	 * 开始执行任务
	 */
	public abstract void execute();

	/**
	 * 回调用户任务的执行结果
	 * 
	 * @param taskCode
	 * @param objects
	 */
	public void fireResult(int taskCode, Object... objects) {
		mRegisterUtil.notifyListener(taskCode, objects);
	}

	public int getTaskid() {
		return mTaskid;
	}

	/**
	 * 取消任务的执行
	 */
	public void cancel() {
		// Only records the status; nothing here stops an execute already in progress.
		mStatus = TaskStatus.canceled;
	}

	public TaskStatus mStatus = TaskStatus.undo;

	/**
	 * 字符串合法性检测
	 * @param str
	 * @return
	 */
	public boolean isStrParamEmpty(String str){
		// Both null and "" count as empty, while a whitespace-only string does not.
		return (str == null||str.length()==0);
		
	}

	/**
	 *获取包名
	 */
	public String getPackageName(){
		// A package "com.a.b" yields "ANDROID-com.a.b".
		return "ANDROID-" + mRegisterUtil.getAppPackageName();
	}
	
	public void putTaskIp(String taskip){
		mTaskIp = taskip;
	}
	
	/**
	 * 获取请求IP
	 * @return
	 */
	public String getTaskIp(){
		return mTaskIp;
	}

	/*
	 * 接口调用中携带保留字段
	 */
	public void putTaskResv(String resvParam) {
		mResvParam = resvParam;
	}

	public XLRegisterUtil getRegisterUtil() {
		return mRegisterUtil;
	}
}
