/*
 * Tracks which items are checked, alongside the array adapter's data, plus an edit-mode flag, and
 * reports both through a CallBack. Position-based overloads look the item up with getItem, and
 * data-based ones find the position with getPosition. Both then go through the private
 * check/unCheck, which update the checked list, optionally refresh one row and fire onCheckChange.
 * Bulk operations refresh the whole list. The remove overrides keep the checked list in step with
 * the data. Membership uses equals, so items that are equal share one checked state.
 */
package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class EditAbleRecyclerAdapter<T> extends RecyclerArrayAdapter<T> {

    /**
     * Items in the order they were checked; check tests contains first, so an item appears at most
     * once.
     */
    private ArrayList<T> mCheckedDatas = new ArrayList<T>();

    private CallBack<T> mCallBack;

    /**
     * Only stored and reported here; changing it rebinds every row, so binding code can read
     * isEdit.
     */
    private boolean mEdit = false;

    public EditAbleRecyclerAdapter(Context context) {
        super(context);
    }

    public EditAbleRecyclerAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    public EditAbleRecyclerAdapter(Context context, T[] objects) {
        super(context, objects);
    }


    public void check(T data,boolean notifyChanged) {
        int positin = getPosition(data);
        check(data,positin,notifyChanged);
    }

    public void check(int pos,boolean notifyChanged) {
        T data = getItem(pos);
        check(data,pos,notifyChanged);
    }


    /**
     * Position is an index into the data list, so headers are added for the adapter row: with 2
     * headers, position 3 refreshes adapter row 5. The callback fires even when the item was
     * already checked.
     */
    private void check(T data, int position, boolean notifyChanged) {
        if (!mCheckedDatas.contains(data)) {
            mCheckedDatas.add(data);
        }
        if (notifyChanged) {
            notifyItemChanged(position + getHeaderCount());//同时更新调用 onBindViewHolder
        }
        if (mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    public void unCheck(T data,boolean notifyChanged) {
        int pos = getPosition(data);
        unCheck(data,pos,notifyChanged);
    }

    public void unCheck(int pos,boolean notifyChanged) {
        T data = getItem(pos);
        unCheck(data,pos,notifyChanged);
    }

    /**
     * List.remove drops the first equal element; the callback fires even if nothing was checked.
     */
    private void unCheck(T data, int pos, boolean notifyChanged) {

        mCheckedDatas.remove(data);
        if (notifyChanged) {
            notifyItemChanged(pos + getHeaderCount());
        }
        if (mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }

    }

    public void unCheck(T data) {
        unCheck(data, false);
    }

    /**
     * The whole list is refreshed because any row may have shown a checked state.
     */
    public void unCheckAll() {
        mCheckedDatas.clear();
        notifyDataSetChanged();
        if (mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    /**
     * Toggles by reading the current state first, so the notify flag passes through to whichever
     * branch runs.
     */
    public void reverseSelect(T data, boolean notifyChanged) {
        if (isChecked(data)) {
            unCheck(data, notifyChanged);
        } else {
            check(data, notifyChanged);
        }
    }

    public void reverseSelect(int pos, boolean notifyChanged) {
        if (isChecked(pos)) {
            unCheck(pos, notifyChanged);
        } else {
            check(pos, notifyChanged);
        }
    }

    public boolean isChecked(T data) {
        return mCheckedDatas.contains(data);
    }

    public boolean isChecked(int pos) {
        T data = getItem(pos);
        return isChecked(data);
    }

    public void checkAll() {
        // Cleared before adding so that nothing is listed twice.
        mCheckedDatas.clear();
        mCheckedDatas.addAll(getAllData());
        notifyDataSetChanged();
        if (mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    public List<T> getCheckedData() {
        // Returns a copy, so callers cannot alter the internal checked list.
        return new ArrayList<T>(mCheckedDatas);
    }

    public List<T> getUnCheckedData() {
        // Works on a copy of the data; removeAll drops every element equal to a checked one.
        List<T> result = new ArrayList<>(getAllData());
        result.removeAll(getCheckedData());
        return result;
    }

    public boolean isEdit() {
        return mEdit;
    }

    public void setEdit(boolean edit) {
        if (mEdit != edit) {
            mEdit = edit;
            notifyDataSetChanged();
            if (mCallBack != null) {
                mCallBack.onEditModeChange(this, mEdit);
            }
        }
    }

    @Override
    public void remove(T object) {
        // Data is removed first; the callback fires only if the object had been checked.
        super.remove(object);
        int pos = mCheckedDatas.indexOf(object);
        if (pos != -1) {
            mCheckedDatas.remove(pos);
            if (mCallBack != null) {
                mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
            }
        }
    }

    @Override
    public void removeAll() {
        super.removeAll();

        int size = mCheckedDatas.size();
        mCheckedDatas.clear();
        // Notifies only when something had actually been checked.
        if (size > 0 && mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    public void removeAll(Collection<? extends T> collection) {
        if (null != collection) {
            for (T object : collection) {
                // Calls the parent-class remove, bypassing this class's override, so no per-item
                // callback fires; the checked list is pruned once afterwards.
                super.remove(object);
            }
            mCheckedDatas.removeAll(collection);
        }
    }

    public boolean isCheckAll() {
        int count = getCheckedCount();
        // An empty adapter is never reported as all checked, because the count must be above zero.
        return count == getCount() && count > 0;
    }

    public int getCheckedCount(){
        return mCheckedDatas.size();
    }

    public CallBack<T> getCallBack() {
        return mCallBack;
    }

    public void setCallBack(CallBack<T> callBack) {
        mCallBack = callBack;
    }

    /**
     * Receives the full checked list after each check change, and the new flag after each
     * edit-mode switch.
     */
    public interface CallBack<T> {
        void onCheckChange(EditAbleRecyclerAdapter adapter, int checkedSize, List<T> datas);

        void onEditModeChange(EditAbleRecyclerAdapter adapter, boolean edit);
    }
}
