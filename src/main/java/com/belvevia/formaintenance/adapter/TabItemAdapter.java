/*
 * Draws repair-project tabs in a BaseQuickAdapter, naming each "项目" plus CommonUtils.ToCH of its
 * one-based index. The tab at selectionPosition gets orange text, the focused background and a
 * hidden divider, and shows its delete button unless it is the only tab. All other tabs hide the
 * button. A tap on the delete button passes the tab's index to IOnclickDelete, while taps on
 * linerBackTab go through BaseQuickAdapter's child-click listener.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.IOnclickDelete;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TabItemAdapter extends BaseQuickAdapter<RepairProjectItem, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is selected until setSelection changes it.
     */
    private int selectionPosition = 0;//选中的位置
    private IOnclickDelete iOnclickDelete;

    public TabItemAdapter(Context mContext, List<RepairProjectItem> data, IOnclickDelete iOnclickDelete) {
        super(R.layout.tab_custom, data);
        this.iOnclickDelete = iOnclickDelete;
        // Sets the inherited mContext that convert uses for colors and drawables.
        this.mContext = mContext;
    }


    /**
     * Stores the index only; the caller must refresh the adapter for the tab styles to change.
     */
    public void setSelection(int position) {
        selectionPosition = position;
    }


    @Override
    protected void convert(BaseViewHolder helper, RepairProjectItem item) {
        helper.addOnClickListener(R.id.linerBackTab);
        // The position comes from mData.indexOf(item), so if two items are equal both take the
        // first match's index.
        if (selectionPosition == mData.indexOf(item)) {
            ((TextView) helper.getView(R.id.tvProjectTabName)).setTextColor(mContext.getResources().getColor(R.color.color_text_little_orage));
            helper.getView(R.id.linerBackTab).setBackground(mContext.getResources().getDrawable(R.drawable.qd_bg_tab_item_focused_new));
            helper.getView(R.id.viewLineTab).setVisibility(View.GONE);
            //选中tab
            if (mData.size() == 1) {
                //如果只有1项那不展示删除项
                helper.getView(R.id.ibTab).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ibTab).setVisibility(View.VISIBLE);
            }
        } else {
            ((TextView) helper.getView(R.id.tvProjectTabName)).setTextColor(mContext.getResources().getColor(R.color.qd_color_text_little_gray));
            helper.getView(R.id.linerBackTab).setBackground(mContext.getResources().getDrawable(R.drawable.qd_bg_tab_item_normal));
            helper.getView(R.id.ibTab).setVisibility(View.GONE);
            helper.getView(R.id.viewLineTab).setVisibility(View.VISIBLE);
        }

        ((TextView) helper.getView(R.id.tvProjectTabName)).setText("项目" + CommonUtils.ToCH(mData.indexOf(item) + 1));

        // The index is stored on the button and read back at tap time, so a tap reports the index
        // of the row as it was last bound.
        helper.getView(R.id.ibTab).setTag(mData.indexOf(item));
        CommonUtils.expandViewTouchDelegate(helper.getView(R.id.ibTab), 20, 20, 20, 20);

        helper.getView(R.id.ibTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                // With no IOnclickDelete the tap is ignored.
                if (iOnclickDelete != null)
                    iOnclickDelete.deleteOnclick(index);
            }
        });
    }
}
