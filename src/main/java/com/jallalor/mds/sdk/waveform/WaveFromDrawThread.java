/*
 * Runs the render loop for a list of charts, showing a window of up to three consecutive charts at
 * a time. When a redraw is pending, a pass clears the whole view and draws the axes for the
 * window. Otherwise a pass takes one queued sample and draws one segment on the matching chart,
 * clearing only that strip. Paging and pausing just change the indexes and flags, and a pending
 * redraw makes a new window appear. Filling a screen on the last chart of the window schedules the
 * next full redraw.
 */
package com.jallalor.mds.sdk.waveform;

import static com.jallalor.mds.sdk.waveform.WaveFormBase.STEP;
import static com.jallalor.mds.sdk.waveform.WaveFormBase.XSTEP;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.jallalor.mds.sdk.model.DataStreamState;

import java.util.List;

public class WaveFromDrawThread extends Thread {
    public boolean isRun;// 循环控制
    private SurfaceHolder holder;
    private List<WaveFormBase> waveFormBaseList;
    /**
     * When this is false, the next pass clears the view and redraws the axes of the charts in the
     * window.
     */
    private boolean isDrawAxis;// 是否重绘坐标系
    /**
     * Inclusive bounds of the window into waveFormBaseList.
     */
    private int nTopIndex,nLastIndex;    //最小和最大索引
    private boolean bPause;  //绘图暂停
    private WaveFormQueue waveFormQueue;
    private int mViewWidth,mViewHeight;


    public int getnTopIndex() {
		return nTopIndex;
	}
	public void setnTopIndex(int nTopIndex) {
		this.nTopIndex = nTopIndex;
	}
	public int getnLastIndex() {
		return nLastIndex;
	}
	public boolean isbPause() {
		return bPause;
	}
	public void setbPause(boolean bPause) {
		this.bPause = bPause;
	}
	public void setnLastIndex(int nLastIndex) {
		this.nLastIndex = nLastIndex;
	}

	public WaveFromDrawThread(SurfaceHolder holder,List<WaveFormBase> waveFormBaseList,WaveFormQueue waveFormQueue,int mViewWidth,int mViewHeight){
        this.holder=holder;
        this.isDrawAxis=false;
        this.waveFormBaseList = waveFormBaseList;
        this.waveFormQueue=waveFormQueue;
        //默认显示前3个图
        int nSMax=waveFormBaseList.size();
        this.nTopIndex=0;
        // With 5 charts the window is 0..2, with 2 charts it is 0..1, and with none nLastIndex is
        // −1.
        this.nLastIndex=nSMax>2?this.nTopIndex+2:nSMax-1;
        this.bPause=false;
        this.mViewWidth=mViewWidth;
        this.mViewHeight=mViewHeight;
    }
    
    public  void leftToRight(){
    	
    	
    	// Moves the window back by three, clamped at 0. For example, top 6 gives 3..5 and top 2
    	// gives 0..2.
    	if(this.nTopIndex<=0)return;
    	int nSTop=this.nTopIndex-3>=0?this.nTopIndex-3:0;
    	this.nTopIndex=nSTop;
    	this.nLastIndex=nSTop+2;
    	this.isDrawAxis=false;
    	
    }
    public  void rightToLeft(){
    	int nSMax=this.waveFormBaseList.size();
    	// Moves the window forward by three unless the last chart is already shown. Only the end
    	// is clamped, so with 7 charts 0..2 becomes 3..5 and then 6..6.
    	if(this.nLastIndex>=nSMax-1)return;
    	int nSTop=this.nTopIndex+3;
    	this.nTopIndex=nSTop;
    	int nSLast=this.nLastIndex+3<=nSMax-1?this.nLastIndex+3:nSMax-1;
    	this.nLastIndex=nSLast;
    	this.isDrawAxis=false;
    }
 
    @Override
    public void run() {
        super.run();
        Canvas canvas=null;
        Rect rect;
        // With no charts the thread ends at once and nothing is drawn.
        if (this.waveFormBaseList == null || this.waveFormBaseList.size() <= 0)
            return;// 列表为空时方法跳出
        isRun = true;// 线程开启时，控制循环的变量为真
        while (isRun) {
            canvas=null;
            try {
                // Each pass holds the holder lock, including its 100 ms sleep. It handles either
                // one axis redraw or one sample, so at most about ten samples are drawn per
                // second.
                synchronized (holder) {
                     rect=new Rect(0, 0, this.mViewWidth, this.mViewHeight);
                     // While paused, neither branch runs: the loop only sleeps and takes nothing
                     // from the queue.
                     if (!this.isDrawAxis && !this.bPause) {
                        //画背景
                        canvas=holder.lockCanvas(rect);
                        canvas.drawColor(Color.BLACK, Mode.CLEAR);// 清屏
                        // 画坐标系
                        int i = 0;
                        for (; i < waveFormBaseList.size(); i++) {
                        	// Charts outside the window are skipped. Each drawAxis call also
                        	// redraws that chart's current sweep.
                        	if(i<this.nTopIndex||i>this.nLastIndex)continue;
                            drawAxis(canvas, waveFormBaseList.get(i));// 画坐标系
                        }
                        
                        this.isDrawAxis = true;
                    } else if(!waveFormQueue.isEmpty()&&!bPause){
                    	//处理数据
                        WaveFormBase waveFormBase = null;
                        List<Float> tmplst = null;
                        // This is the same queue object, not a copy.
                        WaveFormQueue waveQueue = waveFormQueue;// 将此时的数据队列缓存
    					DataStreamState dataStreamState = (DataStreamState)waveQueue.get();

                        String id = dataStreamState.getDataStreamId();// 取出当前数据数据分类
                        float value = dataStreamState.getState();// 取出当前数据值
                        // Only the first chart in the window whose id matches receives the value.
                        // If no chart matches, no list receives it and no canvas is locked.
                        for (int j = 0; j < waveFormBaseList.size(); j++) {
                            waveFormBase = waveFormBaseList.get(j);// 取出
                            if (waveFormBase.getId().equals(id) && j>= this.nTopIndex && j<= this.nLastIndex) {
                                tmplst = waveFormBase.getDataList();// 数据缓存
                                tmplst.add(value);// 将最新数据添加进去
                                int start_x = waveFormBase.getX_startpos();// 横开始
                                int start_y = waveFormBase.getY_startpos();// 纵开始

                                int width = waveFormBase.getWidth()-20;// 坐标系右边界
                                int height = waveFormBase.getHeight()-20;// 坐标系高度
                                int maxSize = waveFormBase.getDataList().size();
                                // The cleared strip begins 40 px below startTop, which is at or
                                // below the title and y-unit baselines that drawAxis draws.
                                int startTop = start_y - height +40;
                                float scalevalue = waveFormBase.getY_pervalue();
                                
                                // The strip's bottom edge is normally start_y − 1, so the x axis
                                // is kept. When the last two values are both ≤ 0, the segment sits
                                // on or below the axis and the strip extends to start_y + 1.
                                float mindata=start_y -1;
                                if(maxSize-2>=0&&maxSize-1>=0&&tmplst.get(maxSize-1)<=0&&tmplst.get(maxSize-2)<=0){
                                	mindata=start_y+1; 
                                }
                                int oldIndex=waveFormBase.getX_oldValue();
                                
                                // At column 0 the left edge moves one pixel right so the y axis at
                                // start_x is not erased. For example, start_x 50 with old 3 and
                                // now 4 clears x 80 to 90.
                                if(oldIndex==0){
                                    rect = new Rect(start_x+waveFormBase.getX_oldValue()*XSTEP+1,startTop+40,start_x+waveFormBase.getX_nowValue()*XSTEP,(int)mindata);
                                }else{
                                	 rect = new Rect(start_x+waveFormBase.getX_oldValue()*XSTEP,startTop+40,start_x+waveFormBase.getX_nowValue()*XSTEP,(int)mindata);
                                }
                                canvas=holder.lockCanvas(rect);
                                canvas.drawColor(Color.BLACK, Mode.CLEAR);// 清屏

                                Paint paint=new Paint();
                                paint.setColor(Color.GREEN);
                                paint.setStrokeWidth(2);
                                
                                // With a single sample the segment is flat at that value.
                                // Otherwise it joins the previous value to the newest one; for
                                // example, value 10 with y_pervalue 2 and start_y 300 is drawn at
                                // y 275.
                                if(maxSize<=1){
                                    canvas.drawLine(start_x+waveFormBase.getX_oldValue()*XSTEP, start_y-tmplst.get(0)*STEP/scalevalue, start_x+waveFormBase.getX_nowValue()*XSTEP, start_y-tmplst.get(0)*STEP/scalevalue, paint);// 画线
                                }
                                else{
                                    canvas.drawLine(start_x+waveFormBase.getX_oldValue()*XSTEP, start_y-tmplst.get(maxSize-2)*STEP/scalevalue, start_x+waveFormBase.getX_nowValue()*XSTEP, start_y-tmplst.get(maxSize-1)*STEP/scalevalue, paint);// 画线
                                }
                                waveFormBase.setX_oldValue(waveFormBase.getX_nowValue());

                                // 数据数量达到一屏的点数时回到起点并重绘坐标系
                                int old=tmplst.size()%((width - start_x)/XSTEP - ((width - start_x)/XSTEP)%STEP);
                                if(old==0){
                                    // Only the last chart in the window schedules the full redraw.
                                    // Other charts restart at the left edge and clear their old
                                    // trace strip by strip.
                                    if(j==this.nLastIndex)this.isDrawAxis = false;
                                    waveFormBase.setX_oldValue(0);
                                    waveFormBase.setX_nowValue(0);
                                }
                                // After a reset, this makes the next segment run from column 0 to
                                // column 1.
                                waveFormBase.setX_nowValue(waveFormBase.getX_nowValue() + 1);// 当前横坐标值加一
                                
                            	break;
                            }
                        }                        
                    }
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posts whichever canvas this pass locked, after the sleep.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);// 关闭锁并把更改的内容显示出
            }

        }

    }

    /**
     * 绘制坐标系方法
     *
     * @param canvas    画布
     * @param waveFormBase 坐标类
     */
    public void drawAxis(Canvas canvas, WaveFormBase waveFormBase) {
        int start_x = waveFormBase.getX_startpos();// 横开始
        int start_y = waveFormBase.getY_startpos();// 纵开始
        String title = waveFormBase.getTitle();// 标题

        int width = waveFormBase.getWidth()-20;// 坐标系右边界
        int height = waveFormBase.getHeight()-20;// 坐标系高度
        int maxSize = waveFormBase.getDataList().size();

        int startTop = start_y - height +40;
        float scalevalue = waveFormBase.getY_pervalue();// 量程相对比例值

        Paint paint=new Paint() ;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setTextSize(20);// 设置字体
        // 画起始座标值
        paint.setTextAlign(Align.CENTER);
        canvas.drawText("0", start_x - 10, start_y + 30, paint);// 画座标横值
        // 画X坐标系
        canvas.drawLine(start_x, start_y, width, start_y, paint);// 画坐标线
        paint.setStyle(Paint.Style.FILL);
        Path p1 = new Path();
        p1.moveTo(width, start_y);
        p1.lineTo(width - 10, start_y -  5);
        p1.lineTo(width - 10, start_y +  5);
        p1.close();
        canvas.drawPath(p1, paint);
        
        //画X座标尺寸
        int index=1;
        // startLeft is the sample count at which the current screen began, so the labels continue
        // from it. For example, 100 samples at 45 per screen give 90.
        int startLeft = maxSize-maxSize%((width - start_x)/XSTEP - ((width - start_x)/XSTEP)%STEP);
        // Draws a tick every XSTEP px up to the arrow. Every STEP-th tick is longer and labelled.
        for (int i = start_x + XSTEP; i < width; i += XSTEP) {
            if (index % STEP == 0) {
                canvas.drawLine(i, start_y, i, start_y + 10, paint);// 画座标线
                // With x_pervalue 1 and startLeft 90, the fifth tick reads 95.
                canvas.drawText(String.valueOf((int)waveFormBase.getX_pervalue()*index + startLeft), i, start_y + 30, paint);// 画座标横值
            } else
                canvas.drawLine(i, start_y, i, start_y +  5, paint);// 画座标线
            index++;
        }
        
        canvas.drawText(waveFormBase.getX_unit(), width, start_y + 30, paint);// 画座标单位横值
         
        //画Y轴坐标系
        paint.setTextAlign(Align.RIGHT);
        canvas.drawLine(start_x, startTop + 20, start_x, start_y, paint);// 画坐标竖线
        Path machpath=new Path();
        machpath.moveTo(start_x, startTop + 20);
        machpath.lineTo(start_x - 5, startTop + 30);
        machpath.lineTo(start_x + 5, startTop + 30);
        machpath.close();
        canvas.drawPath(machpath, paint);

        
        //画Y坐标尺寸
        index=1;
        // Y ticks run upward every 5 px, starting 10 px above the axis and continuing while above
        // startTop + 30. Every fifth tick is labelled y_pervalue × index.
        for(int i=start_y - 10;startTop + 30<i && i>=startTop + 30; i-=5){
            if (index % STEP == 0) {
                canvas.drawLine(start_x, i, start_x - 10, i, paint);// 画座标线
                canvas.drawText(String.valueOf(waveFormBase.getY_pervalue()*index), start_x - 10, i, paint);// 画座标横值
            } else
                canvas.drawLine(start_x, i, start_x - 5, i, paint);// 画座标线
            index++;
        }
        
        paint.setTextAlign(Align.LEFT);
        canvas.drawText(waveFormBase.getY_unit(), start_x+5, startTop + 40, paint);// 画座标单位横值
        
        //画标题
        paint.setColor(Color.YELLOW);
        paint.setTextSize(30);
        paint.setTextAlign(Align.CENTER);
        // title must not be null, since its length is used to position the text.
        canvas.drawText(title, start_x + (width - title.length()) / 2,
                startTop + 30, paint);
        paint.setColor(Color.GREEN);

        //查重绘原始点
        int start=0;
        List<Float> tmplst = waveFormBase.getDataList();
        // When the cursor is mid-screen, the last x_oldValue samples are replotted from the left
        // edge so that a redraw restores the current sweep. For example, 20 samples with
        // x_oldValue 5 redraw samples 15 to 19 as four segments starting at start_x.
        if(waveFormBase.getX_oldValue()<waveFormBase.getX_nowValue()){
        	start=maxSize-waveFormBase.getX_oldValue();

            for (int i = start; i < maxSize - 1; i++) {
                canvas.drawLine(
                        start_x + (i - start) * XSTEP,
                        start_y - tmplst.get(i) * STEP / scalevalue,
                        start_x + (i - start + 1) * XSTEP,
                        start_y - tmplst.get(i + 1) * STEP
                                / scalevalue, paint);// 画线
            }
        }
    }

    /**
     * 清屏方法
     */
    public void clearDraw(int startX, int wWidth, int startY, int wHeight) {
        // The arguments go into Rect as left, top, right and bottom in that order, and the cleared
        // area is posted at once.
        Canvas canvas = holder.lockCanvas(new Rect(startX, wWidth, startY,
                wHeight));
        canvas.drawColor(Color.BLACK, Mode.CLEAR);// 清屏
        holder.unlockCanvasAndPost(canvas);
    }

}
