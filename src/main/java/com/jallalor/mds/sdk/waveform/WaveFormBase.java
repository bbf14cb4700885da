/*
 * Holds the layout, scale, cursor and sample list of one chart. The draw thread reads these fields
 * to place the axes and plot points, and it updates the sample list and cursor as values arrive.
 * XSTEP is the pixel gap between sample columns and between x ticks. STEP marks every fifth tick
 * as a labelled major tick and also scales values into pixels.
 */
package com.jallalor.mds.sdk.waveform;

import java.util.List;

public class WaveFormBase {
	/**
	 * Example: with x_startpos 50 and width 520, the plot runs from 50 to 500, which is 45 columns
	 * of XSTEP.
	 */
	public static final int XSTEP=10,STEP=5;//控制横轴密度
    private String id;//数据流id
    
    private int x_startpos;//x轴显示开始位置
    /**
     * y_startpos is the pixel row of the x axis, and values are plotted upward from it.
     */
    private int y_startpos;//y轴显示开始位置
    private String title;//显示标题
    private String x_unit;//横坐标单位
    private String y_unit;//纵坐标单位
    /**
     * The draw thread casts this to int before multiplying it by the tick index in the x labels,
     * so any fraction is dropped.
     */
    private float x_pervalue;//每步横坐标值
    /**
     * This is the divisor that turns a value into pixels and must not be zero. For example, value
     * 10 with y_pervalue 2 lands 10×5/2 = 25 px above the axis.
     */
    private float y_pervalue;//每步纵坐标值
    private float x_showvalue;//x轴最大值
    private float y_showvalue;//y轴最大值
    
    /**
     * The draw thread treats this as an x coordinate, not a span: the axis ends at width − 20, not
     * at x_startpos + width.
     */
    private int width;//座标绘制窗体宽
    /**
     * The draw thread places the top of the chart area at y_startpos − (height − 20) + 40.
     */
    private int height;//坐标绘制窗体高
    
    private int x_maxvalue;//横坐标最大值
    private int y_maxvalue;//纵坐标最大档位

    private int leadoff;//导联脱落
    
    private boolean showXLine;//是否显示x方向上最大和最小阈值
    private int x_maxwarning;//X轴报警最大阈值
    private int x_minwarning;//X轴报警最小阈值
    
    private boolean showYLine;//是否显示y方向上最大和最小阈值
    private int y_maxwarning;//Y最大值警戒线
    private float y_minwarning;//Y最小值警戒线
    
    /**
     * Must be non-null and must accept add. The draw thread appends each matching sample and uses
     * the list size to find where the current screen starts.
     */
    private List<Float> dataList;
    
    private boolean drawAxis;
    
    public boolean isDrawAxis() {
		return drawAxis;
	}
	public void setDrawAxis(boolean drawAxis) {
		this.drawAxis = drawAxis;
	}
	public int getX_nowValue() {
		return x_nowValue;
	}
	public void setX_nowValue(int x_nowValue) {
		this.x_nowValue = x_nowValue;
	}
	public int getX_oldValue() {
		return x_oldValue;
	}
	public void setX_oldValue(int x_oldValue) {
		this.x_oldValue = x_oldValue;
	}

	/**
	 * These form a cursor counted in sample columns, where pixel x = x_startpos + value×XSTEP. The
	 * draw thread draws each segment from old to now, then sets old to now and advances now by
	 * one. Both reset to 0 at the end of a screen.
	 */
	private int x_oldValue;//上一次横坐标位置
	private int x_nowValue;//当前横坐标位置
    
	public String getId() {
		// A null id comes back as an empty string, so callers can call equals on the result
		// directly.
		return id==null?"":id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public float getX_pervalue() {
		return x_pervalue;
	}
	public void setX_pervalue(float x_pervalue) {
		this.x_pervalue = x_pervalue;
	}
	public float getY_pervalue() {
		return y_pervalue;
	}
	public void setY_pervalue(float y_pervalue) {
		this.y_pervalue = y_pervalue;
	}
	public float getX_showvalue() {
		return x_showvalue;
	}
	public void setX_showvalue(float x_showvalue) {
		this.x_showvalue = x_showvalue;
	}
	public float getY_showvalue() {
		return y_showvalue;
	}
	public void setY_showvalue(float y_showvalue) {
		this.y_showvalue = y_showvalue;
	}
	public int getX_startpos() {
		return x_startpos;
	}
	public void setX_startpos(int x_startpos) {
		this.x_startpos = x_startpos;
	}
	public int getY_startpos() {
		return y_startpos;
	}
	public void setY_startpos(int y_startpos) {
		this.y_startpos = y_startpos;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getX_unit() {
		return x_unit;
	}
	public void setX_unit(String x_unit) {
		this.x_unit = x_unit;
	}
	public String getY_unit() {
		return y_unit;
	}
	public void setY_unit(String y_unit) {
		this.y_unit = y_unit;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getX_maxvalue() {
		return x_maxvalue;
	}
	public void setX_maxvalue(int x_maxvalue) {
		this.x_maxvalue = x_maxvalue;
	}
	public int getY_maxvalue() {
		return y_maxvalue;
	}
	public void setY_maxvalue(int y_maxvalue) {
		this.y_maxvalue = y_maxvalue;
	}
	public int getLeadoff() {
		return leadoff;
	}
	public void setLeadoff(int leadoff) {
		this.leadoff = leadoff;
	}
	public boolean isShowXLine() {
		return showXLine;
	}
	public void setShowXLine(boolean showXLine) {
		this.showXLine = showXLine;
	}
	public int getX_maxwarning() {
		return x_maxwarning;
	}
	public void setX_maxwarning(int x_maxwarning) {
		this.x_maxwarning = x_maxwarning;
	}
	public int getX_minwarning() {
		return x_minwarning;
	}
	public void setX_minwarning(int x_minwarning) {
		this.x_minwarning = x_minwarning;
	}
	public boolean isShowYLine() {
		return showYLine;
	}
	public void setShowYLine(boolean showYLine) {
		this.showYLine = showYLine;
	}
	public int getY_maxwarning() {
		return y_maxwarning;
	}
	public void setY_maxwarning(int y_maxwarning) {
		this.y_maxwarning = y_maxwarning;
	}
	public float getY_minwarning() {
		return y_minwarning;
	}
	public void setY_minwarning(float y_minwarning) {
		this.y_minwarning = y_minwarning;
	}
	public List<Float> getDataList() {
		return dataList;
	}
	public void setDataList(List<Float> dataList) {
		this.dataList = dataList;
	}
	
}
