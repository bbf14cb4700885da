/*
 * Shows the charts on a SurfaceView. The constructor builds a draw thread over the shared chart
 * list and sample queue, and the surface callbacks start and stop that thread. The paging and
 * pause methods pass straight through to whichever thread is current.
 */
package com.jallalor.mds.sdk.waveform;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class WaveFormSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {
    private SurfaceHolder holder;// SurfaceHolder是SurfaceView的控制接口
    private List<WaveFormBase> waveFormBaseList;
    private WaveFromDrawThread drawThread;// 声明一个线程类的变量
    private WaveFormQueue waveFormBaseQueue;
    private int mViewWidth;
    private int mViewHeight;

    /**
     * mViewWidth and mViewHeight set the full-view rectangle that is locked for each axis redraw.
     */
    public WaveFormSurfaceView(Context context, List<WaveFormBase> waveFormBaseList,WaveFormQueue waveFormBaseQueue,int mViewWidth, int mViewHeight) {
        super(context);
        this.holder = getHolder();// 获得SurfaceHolder对象
        this.holder.addCallback(this);// 添加SurfaceHolder的回调接口
        this.drawThread=new WaveFromDrawThread(this.holder, waveFormBaseList, waveFormBaseQueue,mViewWidth,mViewHeight);
        this.waveFormBaseList = waveFormBaseList;
        this.waveFormBaseQueue = waveFormBaseQueue;
        this.mViewWidth = mViewWidth;
        this.mViewHeight = mViewHeight;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // start may be called only once per Thread, so a recreated surface gets a new draw thread.
        if (drawThread.getState() != Thread.State.NEW) {
            WaveFromDrawThread old = drawThread;
            drawThread = new WaveFromDrawThread(this.holder, waveFormBaseList, waveFormBaseQueue, mViewWidth, mViewHeight);
            // The charts shown and the pause stay as they were before the surface went away.
            drawThread.setnTopIndex(old.getnTopIndex());
            drawThread.setnLastIndex(old.getnLastIndex());
            drawThread.setbPause(old.isbPause());
        }
        drawThread.isRun=true;
        drawThread.start();// 线程开始
    }

    /**
     * Size changes are ignored, so drawing keeps the width and height passed to the constructor.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop ends after it finishes its current pass, including its sleep. Nothing here
        // waits for the thread to stop.
        drawThread.isRun=false;// 控制循环
    }
    /**
     * Moves the window back by up to three charts. The next loop pass clears the view and draws
     * the axes for the new window.
     */
    public void leftToRightChange(){
    	drawThread.leftToRight();
    }
    /**
     * Moves the window forward by up to three charts, with the same redraw on the next pass.
     */
    public void rightToLeftChange(){
    	drawThread.rightToLeft();
    }
    /**
     * Both indexes are inclusive positions in the chart list.
     */
    public int getTopIndex(){
    	return drawThread.getnTopIndex();
    }
    public int getBottomIndex(){
    	return drawThread.getnLastIndex();
    }
    public void setPause(boolean pause){
    	drawThread.setbPause(pause);
    }
}
