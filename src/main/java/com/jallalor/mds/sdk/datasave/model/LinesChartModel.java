/*
 * Plain settings holder for a two-axis line chart: axis names, left and right Y units, value
 * bounds, ranges and an X scale, all read and written through accessors with no validation.
 */
package com.jallalor.mds.sdk.datasave.model;

public class LinesChartModel
{

	/**
	 * String fields start empty rather than null, so readers can concatenate them without null
	 * checks unless a setter is passed null.
	 */
	private String	XName			= "";
	private String	YLeftName		= "";
	private String	YRightName		= "";
	/**
	 * X and Y bounds start at 0 to 100; setters accept any values, including a minimum above the
	 * maximum.
	 */
	private int		XValueMin		= 0;
	private int		XValueMax		= 100;
	/**
	 * Ranges start at 0 and are set on their own; nothing here derives them from the bounds.
	 */
	private int		XRange			= 0;
	private int		YValueMin		= 0;
	private int		YValueMax		= 100;
	private int		YRange			= 0;
	private String	YLeftUnit		= "";
	private String	YRightUnit		= "";
	/**
	 * Has no setter, so getXScale always returns 10.
	 */
	private int		X_scale			= 10;

	public String getYLeftUnit()
	{
		return YLeftUnit;
	}

	public void setYLeftUnit(String yLeftUnit)
	{
		YLeftUnit = yLeftUnit;
	}

	public String getYRightUnit()
	{
		return YRightUnit;
	}

	public void setYRightUnit(String yRightUnit)
	{
		YRightUnit = yRightUnit;
	}

	public int getXScale()
	{
		return X_scale;
	}

	public int getXRange()
	{
		return XRange;
	}

	public void setXRange(int XRange)
	{
		this.XRange = XRange;
	}

	public int getYRange()
	{
		return YRange;
	}

	public void setYRange(int YRange)
	{
		this.YRange = YRange;
	}

	public int getXValueMin()
	{
		return XValueMin;
	}

	public void setXValueMin(int xValueMin)
	{
		XValueMin = xValueMin;
	}

	public int getXValueMax()
	{
		return XValueMax;
	}

	public void setXValueMax(int xValueMax)
	{
		XValueMax = xValueMax;
	}

	public int getYValueMin()
	{
		return YValueMin;
	}

	public void setYValueMin(int yValueMin)
	{
		YValueMin = yValueMin;
	}

	public int getYValueMax()
	{
		return YValueMax;
	}

	public void setYValueMax(int yValueMax)
	{
		YValueMax = yValueMax;
	}

	public String getXName()
	{
		return XName;
	}

	public void setXName(String xName)
	{
		XName = xName;
	}

	public String getYLeftName()
	{
		return YLeftName;
	}

	public void setYLeftName(String yLeftName)
	{
		YLeftName = yLeftName;
	}

	public String getYRightName()
	{
		return YRightName;
	}

	public void setYRightName(String yRightName)
	{
		YRightName = yRightName;
	}

}
