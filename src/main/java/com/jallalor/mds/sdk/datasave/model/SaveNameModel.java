/*
 * Holds the three parts of a saved file's name plus the directory the file goes into, and builds
 * the full name from those parts.
 */
package com.jallalor.mds.sdk.datasave.model;

public class SaveNameModel
{

	
	private String	NameHeader		= "";
	/**
	 * 时间
	 */
	private String	NameMiddle		= "";
	private String	NameTail		= "";
	private String	Savepath		= "";

	public SaveNameModel()
	{
		super();
	}

	public String getNameHeader()
	{
		return NameHeader;
	}

	public void setNameHeader(String nameHeader)
	{
		NameHeader = nameHeader;
	}

	public String getNameMiddle()
	{
		return NameMiddle;
	}

	public void setNameMiddle(String nameMiddle)
	{
		NameMiddle = nameMiddle;
	}

	public String getNameTail()
	{
		return NameTail;
	}

	public void setNameTail(String nameTail)
	{
		NameTail = nameTail;
	}

	public String getSavepath()
	{
		return Savepath;
	}

	public void setSavepath(String savepath)
	{
		Savepath = savepath;
	}

	/**
	 * Joins header and middle with an underscore and appends the tail directly: header "H", middle
	 * "M" and tail ".txt" give "H_M.txt"; with no header set, the name starts with "_".
	 */
	public String toNameString()
	{
		return NameHeader + "_" + NameMiddle + NameTail;
	}

	/**
	 * Compares only the three name parts, ignoring case; Savepath plays no part.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof SaveNameModel))
		{
			return false;
		}
		SaveNameModel another = (SaveNameModel) o;
		return NameHeader.equalsIgnoreCase(another.getNameHeader()) && NameMiddle.equalsIgnoreCase(another.getNameMiddle()) && NameTail.equalsIgnoreCase(another.getNameTail());
	}

}
