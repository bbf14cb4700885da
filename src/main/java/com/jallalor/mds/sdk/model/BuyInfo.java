/*
 * Holds four plain strings, an id, a caption and two edition values, with no annotations,
 * serialization or validation.
 */
package com.jallalor.mds.sdk.model;

public class BuyInfo {
	
	private String strId;
	
	private String strCaption;
	
	private String strOfficialEdition;
	
	private String strExperienceVersion;

	/**
	 * Getters return fields as stored, so unset fields read as null, unlike DataStreamInfo and
	 * ECUInfo, whose getters turn null into an empty string.
	 */
	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public String getStrOfficialEdition() {
		return strOfficialEdition;
	}

	public void setStrOfficialEdition(String strOfficialEdition) {
		this.strOfficialEdition = strOfficialEdition;
	}

	public String getStrExperienceVersion() {
		return strExperienceVersion;
	}

	public void setStrExperienceVersion(String strExperienceVersion) {
		this.strExperienceVersion = strExperienceVersion;
	}
}
