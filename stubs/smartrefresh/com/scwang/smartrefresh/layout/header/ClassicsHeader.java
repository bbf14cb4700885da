/*
 * Stand-in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.header.ClassicsHeader: a
 * centred text line telling the user to pull, to release, that it refreshes, or that it is done.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        onStateChanged(SmartRefreshLayout.STATE_PULL);
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE:
                setText("释放立即刷新");
                break;
            case SmartRefreshLayout.STATE_REFRESHING:
                setText("正在刷新...");
                break;
            case SmartRefreshLayout.STATE_FINISHED:
                setText("刷新完成");
                break;
            // STATE_FAILED also lands here and shows the pull text, whereas the library's header
            // shows a failure text.
            default:
                setText("下拉可以刷新");
        }
    }
}
