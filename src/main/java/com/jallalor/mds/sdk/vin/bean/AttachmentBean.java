/*
 * Holds two slash-separated paths, xpath and systempath, and splits each on "/" to give the first
 * segment as a function id and the second as an item id. It returns an empty string when the path
 * is null or too short. For example, xpath "F1/I2" gives "F1" and "I2", while "F1" gives "F1" and
 * "".
 */
package com.jallalor.mds.sdk.vin.bean;

import java.util.Arrays;
import java.util.List;

public class AttachmentBean {

	private String value;
	private String xpath;
	private String systempath;
	private String default_vin;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public String getSystempath() {
		return systempath;
	}

	public void setSystempath(String systempath) {
		this.systempath = systempath;
	}

	public String getDefaultVin() {
		return default_vin;
	}

	public void setDefaultVin(String default_vin) {
		this.default_vin = default_vin;
	}

	public String getAttachmentFunctionId() {
		// The null check on xpath must come first, since getAttachmentList splits xpath and would
		// throw on null.
		if (xpath != null && getAttachmentList() != null
				&& getAttachmentList().size() > 0) {
			return getAttachmentList().get(0);
		}
		return "";
	}

	public String getAttachmentItemId() {
		if (xpath != null && getAttachmentList() != null
				&& getAttachmentList().size() > 1) {
			return getAttachmentList().get(1);
		}
		return "";
	}

	/**
	 * Builds a new list on each call; split drops trailing empty segments, so "F1/" yields one
	 * element.
	 */
	public List<String> getAttachmentList() {
		return Arrays.asList(xpath.split("/"));
	}
	
	public String getSystemIdAttachmentFunctionId() {
		if (systempath != null && getSystemIdAttachment() != null
				&& getSystemIdAttachment().size() > 0) {
			return getSystemIdAttachment().get(0);
		}
		return "";
	}

	public String getSystemIdAttachmentItemId() {
		if (systempath != null && getSystemIdAttachment() != null
				&& getSystemIdAttachment().size() > 1) {
			return getSystemIdAttachment().get(1);
		}
		return "";
	}

	public List<String> getSystemIdAttachment() {
		return Arrays.asList(systempath.split("/"));
	}
}
