/*
 * Renders the rows of the ListView held by SaveDataToFile into bitmaps, one batch of at most
 * ITEM_MAX rows per call, starting from a given row index. Each row is measured at the list's
 * width with unbounded height and drawn into its own bitmap. The row bitmaps are then copied top
 * to bottom onto sheet bitmaps, as many rows per sheet as the height limit allows. The shared
 * field itemSum ends each call as the index of the next row to render, so a caller keeps calling
 * until itemSum reaches the adapter's count.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jallalor.mds.sdk.datasave.SaveDataToFile;
import com.jallalor.mds.sdk.utils.LogMds;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewDealSave {
	protected SaveDataToFile mSaveDataToFile;
	/**
	 * Next row index to render; subclasses reset it to 0 before a run and read it to drive their
	 * batch loop.
	 */
	protected int itemSum;
	private String TAG = getClass().getSimpleName();
	protected final int REPORT_WIDTH = 1836;
	protected final int REPORT_HEIGHT = 1600;
	protected final int REPORT_HEIGHT_HEADER = 600;
	protected final int ITEM_MAX = 40;//每次最多转换的条目数
	private StringBuilder mStringBuilder;
	
	public ListViewDealSave() {
		mSaveDataToFile=SaveDataToFile.getInstance();
		mStringBuilder=new StringBuilder();
	}
	
	/**
	 * Reads the count straight from the adapter; unlike the render method, nothing here catches an
	 * exception.
	 */
	public int getWholeListViewItemsSum(){
		ListView mListView=mSaveDataToFile.getListViewFromDiagView();
		return mListView.getAdapter().getCount();
	}
	
	public List<Bitmap> getWholeListViewItemsToBitmap(int nStart,int size){		
		List<Bitmap> bmpsTmp = new ArrayList<>();
		List<Bitmap> bmpsFinal = new ArrayList<>();
		try {
			ListView listView = mSaveDataToFile.getListViewFromDiagView();
			ListAdapter adapter = listView.getAdapter();
			int allItemSum = 0;
			// Clamps the batch, so a request for 95 rows from row 0 renders rows 0 to 39 only.
			if(size > ITEM_MAX)
				size = ITEM_MAX;
			for (int i = nStart; i < nStart + size; i++) {
				// A null convertView makes the adapter build a fresh, detached view, so it must be
				// measured and laid out here before it can draw.
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(View.MeasureSpec.makeMeasureSpec(
						listView.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				listItem.layout(0, 0, listItem.getMeasuredWidth(),
						listItem.getMeasuredHeight());

				// Rows that measure to zero get no bitmap, so bmpsTmp can hold fewer entries than
				// size.
				if (listItem.getMeasuredWidth() == 0
						|| listItem.getMeasuredHeight() == 0) {
					continue;
				}

				Bitmap bitmap = Bitmap.createBitmap(
						listItem.getMeasuredWidth(),
						listItem.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
				bitmap.getByteCount();
				Canvas canvas = new Canvas(bitmap);
				listItem.draw(canvas);
				
				allItemSum = allItemSum + listItem.getMeasuredHeight();
				bmpsTmp.add(bitmap);
			}
			// Advances by the clamped size even when rows were skipped, so the caller's loop still
			// moves forward.
			itemSum=nStart+size;
			// Rows are packed greedily into output bitmaps no taller than REPORT_HEIGHT, except that
			// a single taller row gets a sheet of its own. For
			// example, rows of 700, 700 and 500 give a sheet of 1400 and then a sheet of 500.
			if (allItemSum > REPORT_HEIGHT) {
				int finishHeight = 0;
				int lastEndCount = 0;
				// Ends only when the packed heights add up to allItemSum exactly; a single row
				// taller than REPORT_HEIGHT is taken alone so that count never stays at 0.
				while (finishHeight != allItemSum){
					int count = 0;//单张bmp的高度
					for (int i = lastEndCount; i < bmpsTmp.size(); i++) {
						Bitmap tmp = bmpsTmp.get(i);
						if(tmp == null)
							continue;
						if (count > 0 && count + tmp.getHeight() > REPORT_HEIGHT) {
							break;
						}
						count = count + tmp.getHeight();
						lastEndCount = i + 1;
					}
					LogMds.i(TAG,"---"+listView.getMeasuredWidth()+"x"+count);
					Bitmap bitmap = Bitmap
							.createBitmap(listView.getMeasuredWidth(), count,
									Bitmap.Config.ARGB_4444);
					bmpsFinal.add(bitmap);
					finishHeight = finishHeight + count;
				}
			} else {
				// When all rows fit, one sheet exactly allItemSum tall holds them; createBitmap
				// rejects a zero height, so a batch whose rows were all skipped ends in the catch
				// block.
				Bitmap bitmap = Bitmap.createBitmap(listView.getMeasuredWidth(),
						allItemSum, Bitmap.Config.ARGB_4444);
				bmpsFinal.add(bitmap);
			}
			// Applies the same packing rule as the sizing pass, so each sheet receives exactly the
			// rows counted for it; bmpCount carries the row position from one sheet to the next,
			// and each row bitmap is recycled once copied.
			int bmpCount = 0;//已经拼接完的bmp索引
			for (int i = 0; i < bmpsFinal.size(); i++) {
				Bitmap bitmap = bmpsFinal.get(i);
				Canvas cavans = new Canvas(bitmap);
				Paint paint = new Paint();
				int h = 0;
				for (int j = bmpCount; j < bmpsTmp.size(); j++) {
					Bitmap line = bmpsTmp.get(j);
					if (h > 0 && h + line.getHeight() > REPORT_HEIGHT)
						break;
					cavans.drawBitmap(line, 0, h, paint);
					h = h + line.getHeight();
					bmpCount++;
					line.recycle();
				}
			}
		} catch (Exception e) {
			// On failure itemSum still moves past the batch, and the returned list holds whatever
			// sheets were created before the exception.
			itemSum = nStart + Math.min(size, ITEM_MAX);
			LogMds.i(TAG, "render rows failed: " + e);
		}
		return bmpsFinal;
	}
}
