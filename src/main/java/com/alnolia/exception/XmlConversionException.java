/*
 * Checked exception carrying the XML location and target class name of a failed conversion, both
 * appended to the message.
 */
package com.alnolia.exception;

/**
 * 类XmlConversionException.java的实现描述：XML转化对象异常类
 */
public class XmlConversionException extends Exception {

	private static final long serialVersionUID = 1L;

	private String className;

	private String xmlUrl;

	public XmlConversionException() {
		super("");
	}

	public XmlConversionException(String msg) {
		super(msg);
	}

	public XmlConversionException(String msg, String xmlUrl, String className) {
		super(msg);
		this.xmlUrl = xmlUrl;
		this.className = className;
	}

	public XmlConversionException(String xmlUrl, String className, Throwable t) {
		super(t);
		this.xmlUrl = xmlUrl;
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public String getMessage() {
		// The suffix follows the base message with no separator: message "bad " with class Foo and
		// url a.xml gives "bad Class: Foo Url: a.xml"; the cause constructor's base is the cause's
		// toString.
		return super.getMessage() + "Class: " + className + " Url: " + xmlUrl;
	}

	public String getXmlUrl() {
		return xmlUrl;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setXmlUrl(String xmlUrl) {
		this.xmlUrl = xmlUrl;
	}

}
