/*
 * Adds swipe-to-reveal rows to RecyclerArrayAdapter by handing every swipe operation to a
 * SwipeItemMangerInterface, a SwipeItemMangerImpl built on this adapter unless replaced through
 * setItemManger. Each bind runs the parent binding, registers the row view with the manager, then
 * puts the adapter's item-click listener on the row's SwipeLayout. Subclasses supply the row
 * layouts and getSwipeLayoutResourceId, which names the view id holding each row's SwipeLayout.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.View;

import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jallalor.swipelayout.SwipeLayout;
import com.jallalor.swipelayout.implments.SwipeItemMangerImpl;
import com.jallalor.swipelayout.interfaces.SwipeAdapterInterface;
import com.jallalor.swipelayout.interfaces.SwipeItemMangerInterface;
import com.jallalor.swipelayout.util.Attributes;

import java.util.List;

public abstract class BaseSwipeLayoutAdapter<T> extends RecyclerArrayAdapter<T> implements SwipeAdapterInterface, SwipeItemMangerInterface
{
    public BaseSwipeLayoutAdapter(Context context)
    {
        super(context);
    }

    public BaseSwipeLayoutAdapter(Context context, List<T> data)
    {
        super(context, data);
    }

    public BaseSwipeLayoutAdapter(Context context, T[] data)
    {
        super(context, data);
    }

    /**
     * Every open, close and query method below goes to this object, so a replacement set through
     * setItemManger takes over all of them.
     */
    private SwipeItemMangerInterface mItemManger = new SwipeItemMangerImpl(this);

    public SwipeItemMangerInterface getItemManger()
    {
        return mItemManger;
    }

    public void setItemManger(SwipeItemMangerInterface itemManger)
    {
        mItemManger = itemManger;
    }

    @Override
    public void bind(View view, int position)
    {
        mItemManger.bind(view, position);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position)
    {
        super.OnBindViewHolder(holder, position);
        bind(holder.itemView, position);

        bindItemClickListener(holder, position);
    }

    /**
     * View.setOnClickListener 在 SwipeLayout 内部， 也可以使用 SwipeLayout.setOnClickListener
     * @param viewHolder
     * @param position
     */
    private void bindItemClickListener(final BaseViewHolder viewHolder, int position)
    {
        // Looks up the SwipeLayout by the id the subclass returns; a row without one gets no click
        // listener and no click-to-close setting.
        int resId = getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) viewHolder.itemView.findViewById(resId);
        if (swipeLayout != null)
        {
            swipeLayout.setClickToClose(true);

            // Put on the SwipeLayout itself, as the note above allows; setOnClickListener replaces
            // any earlier listener, so a recycled view does not keep an older row's handler.
            swipeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mItemClickListener != null)
                    {
                        // Reads the position at click time, not the bound one, and subtracts the
                        // header count to get a data index: with 2 headers, a tap on adapter
                        // position 5 reports item 3.
                        mItemClickListener.onItemClick(mRecyclerView, viewHolder, viewHolder.getAdapterPosition() - headers.size(), getItemId(viewHolder.getAdapterPosition() - headers.size()));
                    }
                }
            });
        }
    }

    @Override
    public void openItem(int position)
    {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position)
    {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout)
    {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems()
    {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems()
    {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts()
    {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout)
    {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position)
    {
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode()
    {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode)
    {
        mItemManger.setMode(mode);
    }
}
