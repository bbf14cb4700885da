/*
 * A horizontal list row whose content can be dragged left by up to mHolderWidth to show the holder
 * area. It then snaps open or shut with a Scroller animation. The row does not take touches
 * itself: its owner forwards each event to onRequireTouchEvent, which tracks the last point,
 * scrolls while the drag is mostly horizontal, and picks open or closed on release. smoothScrollTo
 * starts the Scroller, and computeScroll steps the scroll on each redraw until the animation ends.
 * A listener, if set, hears when a drag starts and whether the row ended open or closed.
 */
package com.jallalor.mds.sdk.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

@SuppressLint("NewApi")
public class SlideView extends LinearLayout {


    private static final String TAG = "==SlideView";
	/**
	 * 主界面手势最多测试点
	 */
	public int positionMain = 3;
	/**
	 * 数据库界面手势最多测试点
	 */
	public int positionSql = 3;
	
	private Context mContext;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	/**
	 * A move is handled only when horizontal travel is at least twice the vertical travel. For
	 * example, dx 10 and dy 6 give 10 < 12, so that move is ignored.
	 */
	private static final int TAN = 2;
	/**
	 * This starts in dp and initView converts it to pixels. It is both the fully open scroll
	 * position and the drag limit.
	 */
	private int mHolderWidth = 120;
	private int mLastX = 0;
	private int mLastY = 0;
	private RelativeLayout mHolder;
	private LinearLayout mViewContent;

	public SlideView(Context context, int maxPositionOfMainList,int maxPositionOfSqlList,int holderLayoutID,int viewContentID) {
		super(context);
		positionMain = maxPositionOfMainList;
		positionSql = maxPositionOfSqlList;
		initView(holderLayoutID,viewContentID);
	}

	public SlideView(Context context, AttributeSet attrs,int holderLayoutID,int viewContentID) {
		super(context, attrs);
		initView(holderLayoutID,viewContentID);
	}

	private void initView(int holderLayoutID,int viewContentID) {
		mContext = getContext();
		mScroller = new Scroller(mContext);
		this.setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(mContext, holderLayoutID, this);
		mViewContent = (LinearLayout) findViewById(viewContentID);
		// At a display density of 2.0, 120 dp becomes 240 px.
		mHolderWidth = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHolderWidth, getResources()
						.getDisplayMetrics()));
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	/**
	 * Toggled when a release passes the open threshold and cleared on any other release or on
	 * shrink.
	 */
	private boolean mIsMoveClick = false;

	/**
	 * 关闭滑动删除条
	 */
	public void shrink() {

		if (getScrollX() != 0) {
			this.smoothScrollTo(0, 0);
		}
		mIsMoveClick = false;
	}

	public void onRequireTouchEvent(MotionEvent ev) {

		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int scrollX = getScrollX();
		switch (ev.getAction()) {
		case (MotionEvent.ACTION_DOWN): {
			// Stopping a running animation lets the drag continue from where the row is now.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}

			break;
		}
		case (MotionEvent.ACTION_MOVE): {
			int dx = x - mLastX;
			int dy = y - mLastY;
			if (Math.abs(dx) < Math.abs(dy) * TAN) {
				break;
			}

			int newScrollX = scrollX - dx;
			// Scrolls only when positionSql is at least positionMain and the new offset is
			// positive, so the row never moves right of its rest position. The defaults of 3 and 3
			// pass this check.
			if (positionSql > positionMain-1 && newScrollX > 0 && dx != 0) {
				if (newScrollX < 0 && newScrollX < -mHolderWidth) {
					break;
				}
				// Clamped to fully open. With a width of 240 and scrollX 200, dx -60 gives 260, so
				// the scroll is set to 240.
				if(newScrollX > mHolderWidth){
					this.scrollTo(mHolderWidth, 0);
					break;
				}
				this.scrollTo(newScrollX, 0);
			}
			break;
		}
		case (MotionEvent.ACTION_UP): {			
			int newScrollX = 0;
			// Opens only if released past three quarters of the width. With a width of 240,
			// scrollX 181 opens and 180 closes.
			if (scrollX - mHolderWidth * 0.75 > 0) {
				newScrollX = mHolderWidth;
				mIsMoveClick = !mIsMoveClick;
			} else if (-scrollX - mHolderWidth * 0.75 > 0) {
				newScrollX = 0;
				mIsMoveClick = false;
			}else{
				newScrollX = 0;
				mIsMoveClick = false;
			}
			this.smoothScrollTo(newScrollX, 0);
			if (mOnSlideListener != null) {
				mOnSlideListener
						.onSlide(this,
								newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
										: OnSlideListener.SLIDE_STATUS_ON);
			}
			break;
		}
		default:
			break;
		}

		// This runs after every event, DOWN included, so the first MOVE is measured from the press
		// point.
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX, int destY) {
		// 缓慢滚动到指定位置
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel, so a 240 px move takes 720 ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta)*3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called while drawing. It keeps requesting redraws until the Scroller reports the
		// animation is finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * If the row is not fully open, it animates to the holder width and reports ON, or OFF when
	 * the width is zero. If it is already open, it animates back to 0 without notifying the
	 * listener.
	 */
	public void open() {
		if (this.getScrollX() < mHolderWidth) {
			smoothScrollTo(mHolderWidth, 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, mHolderWidth == 0 ? OnSlideListener.SLIDE_STATUS_OFF
						: OnSlideListener.SLIDE_STATUS_ON);
			}
		} else {
			mScroller.startScroll(this.getScrollX(), 0, -this.getScrollX(), 0, Math.abs(mHolderWidth)*3);
			invalidate();
		}
	}

	/**
	 * Returns true when the row is already at rest. Otherwise it starts the closing animation and
	 * returns false, and the listener is not told.
	 */
	public boolean close() {
		boolean isAlready = true;
		if (this.getScrollX() != 0) {
			mScroller.startScroll(this.getScrollX(), 0, -this.getScrollX(), 0,
					Math.abs(mHolderWidth)*3);
			invalidate();
			isAlready = false;
		}
		return isAlready;
	}

	public void reset() {
		// A zero duration makes the row jump back to 0 on the next computeScroll.
		mScroller.startScroll(this.getScrollX(), 0, -this.getScrollX(), 0, 0);
		invalidate();
	}

	public boolean ismIsMoveClick() {
		return mIsMoveClick;
	}

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}
}
