/*
 * RecyclerView holder that caches child views by id, so each id is searched in the item tree only
 * once. It reports clicks and long clicks on the whole item to the adapter's listener, along with
 * the item's layout position.
 */
package com.belvevia.formaintenance.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.view.CustomEditText;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * May be null; both click handlers check before calling it.
     */
    protected BaseRecyclerViewAdapter.OnItemEventListener mOnItemEventListener;

    /**
     * 要放到{@link RecyclerView.ViewHolder}中的View
     */
    protected SparseArray<View> views;
    /**
     * 将Item布局引出，是为了在内部方法里面使用，例如setBackgroundColor();
     */
    protected View mItemView;

    public BaseViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemEventListener onItemEventListener) {
        super(itemView);
        this.mOnItemEventListener = onItemEventListener;
        views = new SparseArray<>();

        // Listeners sit on the item's root, so a touch on the row or on a child without its own
        // listener is reported.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        mItemView = itemView;
    }

    private <V extends View> V findView(int viewId) {
        // A cache miss searches the item tree and stores the result. A null result is stored too,
        // but get returns null for it, so that lookup runs again. The cast is unchecked, so asking
        // for the wrong view type throws ClassCastException at the caller.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    /**
     * 获取TextView实例
     */
    public TextView getTextView(int viewId) {
        return findView(viewId);
    }
    /**
     * 获取EditTextView实例
     */
    public EditText getEditTextView(int viewId) {
        return findView(viewId);
    }
    /**
     * 获取CustomEditTextView实例
     */
    public CustomEditText getCEditTextView(int viewId) {
        return findView(viewId);
    }
    /**
     * 获取Button实例
     */
    public Button getButton(int viewId) {
        return findView(viewId);
    }

    /**
     * 获取ImageView实例
     */
    public ImageView getImageView(int viewId) {
        return findView(viewId);
    }

    /**
     * 设置背景颜色
     */
    public void setBackgroundColor(int color) {
        mItemView.setBackgroundColor(color);
    }

    /**
     * 获取CheckBox实例
     */
    public CheckBox getCheckBox(int viewId) {
        return findView(viewId);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemEventListener != null) {
            // getLayoutPosition gives the position as last laid out, which can differ from the
            // adapter position while updates are pending.
            mOnItemEventListener.onItemClick(v, getLayoutPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemEventListener != null) {
            mOnItemEventListener.onItemLongClick(v, getLayoutPosition());
        }
        // Returning false leaves the long press unconsumed, so on release the row's click also
        // runs and onItemClick follows onItemLongClick.
        return false;
    }
}
