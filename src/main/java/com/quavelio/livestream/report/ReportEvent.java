package com.quavelio.livestream.report;

/**
 * One report record handed to EventStore.insertEvent by ReportManager. protocol and type default
 * to "rtmp" and extra to an empty string, so callers set only sn, time, code and either event or
 * key/value.
 */
public class ReportEvent {
	private String sn;
	private String time;
	private String event;
	private String protocol = "rtmp";
	private String type = "rtmp";
	private String key;
	private String value;
	private String extra ="";
	/**
	 * ReportManager sets 0 for named events and 1 for key/value reports.
	 */
	private int code;
	public String getExtra() {
		return extra;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public int getCode() {
		return code;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}



	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}

	public void setEvent(String event) {
		this.event = event;
	}
	
	public String getEvent() {
		return event;
	}
	

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	public String getProtocol() {
		return protocol;
	}
	

	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getTime() {
		return time;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
	
	public String getSn() {
		return sn;
	}

	// EventStore reads the record under its table's column names: guid is the stream sn, ea the
	// event name, ec and el the type and protocol, evts the time and ex the extra text.
	public String getGuid() {
		return sn;
	}

	public String getEa() {
		return event;
	}

	public String getEc() {
		return type;
	}

	public String getEl() {
		return protocol;
	}

	public String getEvts() {
		return time;
	}

	public String getEx() {
		return extra;
	}
	
	

}
