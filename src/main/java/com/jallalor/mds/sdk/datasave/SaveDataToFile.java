/*
 * Holds data-stream lists in one of two places, chosen by saveData. One is a bounded blocking
 * queue of DataQueue entries, with a default capacity of 100. It is filled one entry at a time and
 * drained one entry at a time by getDataQueueList and getDataQueue. The other is a single list for
 * the current adapter, whose contents are replaced on each update. Neither reads nor writes block:
 * an empty queue yields null, and a full queue drops the new entry. A ListView set from the
 * diagnosis view is kept alongside the lists for later retrieval.
 */
package com.jallalor.mds.sdk.datasave;

import android.widget.ListView;

import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.utils.LogMds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 数据保存，队列获取数据
 */
public class SaveDataToFile {
    private static SaveDataToFile saveDataToFile;
    private String TAG = this.getClass().getSimpleName();
    private ListView mListView;
    private List<DataStreamInfo> mDataStreamInfoList;
    private int nSize;
    private BlockingQueue<DataQueue> queue;

    public static SaveDataToFile getInstance() {
        if (saveDataToFile == null) {
            synchronized (SaveDataToFile.class) {
                saveDataToFile = new SaveDataToFile();
            }
        }
        return saveDataToFile;
    }

    private SaveDataToFile() {
        initQueue(100);//默认最大100条数据
    }

    /**
     * Replaces the queue with an empty one of the given capacity, discarding any queued entries.
     * put compares the queue size with nSize to decide whether to insert.
     */
    public void initQueue(int nSize) {
        this.nSize = nSize;
        queue = new LinkedBlockingQueue<DataQueue>(nSize);
    }

    private void put(DataQueue msg) {
        try {
            LogMds.i(TAG, "----queue.size()---" + queue.size());
            // When the queue already holds nSize entries the message is dropped, so put never
            // waits on a full queue.
            if (queue.size() != nSize) {
                queue.put(msg);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private DataQueue get() {
        DataQueue msg = null;
        try {
            // An empty queue returns null at once, so take() is only reached when an entry is
            // present.
            if (queue.size() == 0) {
                return msg;
            }
            msg = queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public void clear() {
        queue.clear();
    }

    /**
     * 保存数据
     */
    public void saveData(List<DataStreamInfo> mDataStreamInfoList, boolean isUpdateCurrentAdapter) {
        // Adapter updates bypass the queue: the field keeps its own list, which is cleared and
        // refilled with the caller's elements.
        if (isUpdateCurrentAdapter) {
            if (null == this.mDataStreamInfoList) {
                this.mDataStreamInfoList = new ArrayList<>();
            }
            this.mDataStreamInfoList.clear();
            this.mDataStreamInfoList.addAll(mDataStreamInfoList);
        } else {
            // Null or empty lists are not queued.
            if (null == mDataStreamInfoList || mDataStreamInfoList.size() == 0) {
                return;
            }
            DataQueue dataViews = new DataQueue();
            dataViews.setObjects(mDataStreamInfoList);
            put(dataViews);
        }
    }

    /**
     * 获取数据
     */
    public List<DataStreamInfo> getDataQueueList() {
        DataQueue dataViews = get();
        if (null == dataViews) {
            return null;
        } else {
            return dataViews.getObjects();
        }
    }

    public DataQueue getDataQueue() {
        DataQueue dataViews = get();
        return (null == dataViews) ? null : dataViews;
    }

    /**
     * 关联界面的ListView
     */
    public void setListViewFromDiagView(ListView mListView) {
        this.mListView = mListView;
    }

    public ListView getListViewFromDiagView() {
        return mListView;
    }

    public List<DataStreamInfo> getDataStreamInfoList() {
        return mDataStreamInfoList;
    }
}
