/*
 * Shows a tree as a flat list. Clicking a row that has children inserts them just below it, and
 * clicking an expanded row removes them again. mParentMap links each inserted child to its parent.
 * mExpendMap holds, for each expanded row, how many rows sit beneath it, and expend and collapse
 * carry changes up the ancestor chain. That lets collapsing an outer row remove its whole expanded
 * subtree as one range. The adapter registers itself as the base click listener and forwards each
 * click to a separately stored listener.
 */
package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

public abstract class ExpandRecyclerAdapter extends EditAbleRecyclerAdapter<Object> implements RecyclerArrayAdapter.OnItemClickListener{

    /**
     * Child item to the row it was inserted under, used to walk up ancestors.
     */
    private HashMap<Object,Object> mParentMap = new HashMap<>();
    /**
     * Expanded row to its count of visible descendant rows, nested expansions included.
     */
    private HashMap<Object,Integer> mExpendMap = new HashMap<>();

    private OnGroupExpandListener mOnGroupExpandListener;

    private OnGroupCollapseListener mOnGroupCollapseListener;

    private RecyclerArrayAdapter.OnItemClickListener mProxyOnItemClickListener;

    public ExpandRecyclerAdapter(Context context){
        super(context);
        // Calls the parent setter directly, because this class's override stores into the
        // forwarded field instead.
        super.setOnItemClickListener(this);
    }

    public boolean isExpend(int pos){
        Object data = getItem(pos);
        Integer res = mExpendMap.get(data);
        // A row expanded with no children counts as collapsed.
        return res != null && res > 0;
    }

    public boolean canExpend(int pos){
        return getChildCount(pos) > 0;
    }

    /**
     * Example: A at 0 with children B and C gives A:2. Expanding B at 1 with three children
     * inserts them at 2, raises A to 5 and sets B:3. A null child list changes nothing.
     */
    public void expend(int pos){
        Object data = getItem(pos);
        List<? extends Object> datas = getChilds(pos);

        if(datas != null){
            insertAll(datas,pos + 1);
            Object parent = data;
            while(true){
                parent = mParentMap.get(parent);
                if(parent != null){
                    Integer res = mExpendMap.get(parent);
                    int count = 0;
                    if(res != null){
                        count = res + datas.size();
                    }else{
                        count = datas.size();
                    }
                    mExpendMap.put(parent,count);
                } else {
                    break;
                }
            }
            // Set after the ancestor walk, which starts from data's parent, so data's own entry is
            // simply its direct child count.
            mExpendMap.put(data,datas.size());
            for(Object o : datas){
                mParentMap.put(o,data);
            }
        } else {
            return;
        }
    }

    /**
     * Decides in onItemClick whether a row can expand: only values above zero do.
     */
    public abstract int getChildCount(int pos);

    public abstract List<? extends Object> getChilds(int pos);

    public void collapse(int pos){
        Object data = getItem(pos);
        Integer res = mExpendMap.get(data);
        if(res != null){
            // The stored count includes nested expansions, so this range is the whole visible
            // subtree: collapsing A in the example removes 5 rows.
            removeAll(pos + 1,res);
            Object parent = data;

            while(true){
                parent = mParentMap.get(parent);
                if(parent != null){
                    Integer ret = mExpendMap.get(parent);
                    int count;
                    if(ret != null){
                        // Collapsing B in the example takes A from 5 down to 2.
                        count = ret - res;
                    }else{
                        count = res;
                    }
                    if(count < 0){
                        count = 0;
                    }
                    mExpendMap.put(parent,count);
                } else {
                    break;
                }
            }
            // Removing the entry makes isExpend report false for this row.
            mExpendMap.remove(data);
        } else {
            return;
        }
    }

    @Override
    public void remove(Object object) {
        super.remove(object);
        mParentMap.remove(object);
        mExpendMap.remove(object);
    }

    @Override
    public void remove(int pos) {
        // The item is read before super.remove shifts the later rows into this position.
        Object data = getItem(pos);
        mParentMap.remove(data);
        mExpendMap.remove(data);
        super.remove(pos);
    }

    @Override
    public void clear() {
        super.clear();
        mParentMap.clear();
        mExpendMap.clear();
    }

    protected void removeAll(int index, int count) {
        for (int i = 0; i < count; i++) {
            // The same index is removed repeatedly because each removal shifts the next row up;
            // each call also clears that row's map entries.
            remove(index);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, RecyclerView.ViewHolder itemView, int position, long id) {
        // An expanded row always collapses; otherwise it expands only if it has children. The
        // forwarded listener runs in every case, after the tree has changed.
        if(isExpend(position)){
            collapse(position);
            if(mOnGroupCollapseListener != null){
                mOnGroupCollapseListener.onGroupCollapse(parent,itemView,position,id);
            }
        }else if(canExpend(position)){
            expend(position);
            if(mOnGroupExpandListener != null){
                mOnGroupExpandListener.onGroupExpand(parent,itemView,position,id);
            }
        }

        if(mProxyOnItemClickListener != null){
            mProxyOnItemClickListener.onItemClick(parent,itemView,position,id);
        }
    }

    public interface OnGroupExpandListener{
        void onGroupExpand(RecyclerView parent, RecyclerView.ViewHolder itemView,int position,long id);
    }

    public OnGroupExpandListener getOnGroupExpandListener() {
        return mOnGroupExpandListener;
    }

    public void setOnGroupExpandListener(OnGroupExpandListener onItemExpandListener) {
        mOnGroupExpandListener = onItemExpandListener;
    }

    public interface OnGroupCollapseListener{
        void onGroupCollapse(RecyclerView parent, RecyclerView.ViewHolder itemView,int position,long id);
    }

    public OnGroupCollapseListener getOnGroupCollapseListener() {
        return mOnGroupCollapseListener;
    }

    public void setOnGroupCollapseListener(OnGroupCollapseListener onGroupCollapseListener) {
        mOnGroupCollapseListener = onGroupCollapseListener;
    }

    public RecyclerArrayAdapter.OnItemClickListener getOnItemClickListener() {
        return mProxyOnItemClickListener;
    }

    @Override
    public void setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener onItemClickListener) {
        // Stored instead of registered, so this adapter stays the base listener and can run expand
        // and collapse first.
        mProxyOnItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
