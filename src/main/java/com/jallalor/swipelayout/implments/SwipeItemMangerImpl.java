/*
 * Keeps the set of open item positions for a RecyclerView adapter and applies it to the
 * SwipeLayout of every row as it is bound. A recycled SwipeLayout can show a different position on
 * each bind, so the open state is stored per position and never per view. bind gives each layout
 * one PositionListener and points it at the current position. The listener's open and close
 * callbacks then update openPositions, and openItem and closeItem change that set and rebind every
 * row. In Single mode, opening one position clears all the others, both in the set and on the
 * visible layouts.
 */
package com.jallalor.swipelayout.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallalor.swipelayout.SwipeLayout;
import com.jallalor.swipelayout.interfaces.SwipeAdapterInterface;
import com.jallalor.swipelayout.interfaces.SwipeItemMangerInterface;
import com.jallalor.swipelayout.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 按位置记住哪些项是打开的，复用的 SwipeLayout 绑定到新位置时按记录打开或关闭
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    /**
     * Held as the plain adapter so that notifyDataSetChanged can rebind rows; swipeAdapter is the
     * same object, seen through the swipe interface.
     */
    private final RecyclerView.Adapter<?> adapter;
    private final SwipeAdapterInterface swipeAdapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    /**
     * Positions currently open. LinkedHashSet keeps them in the order they opened, which
     * getOpenItems returns, and it ignores a position added twice.
     */
    private final Set<Integer> openPositions = new LinkedHashSet<>();
    /**
     * Every SwipeLayout that has been bound, whatever its position. Being a HashSet, rebinding a
     * recycled layout never adds it twice.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    /**
     * The type bound makes the caller pass one object that is both the adapter and the
     * SwipeAdapterInterface, so the two fields always refer to the same adapter.
     */
    public <A extends RecyclerView.Adapter<?> & SwipeAdapterInterface> SwipeItemMangerImpl(A adapter) {
        this.adapter = adapter;
        this.swipeAdapter = adapter;
    }

    /**
     * Skips rows whose swipe layout id does not resolve to a SwipeLayout. The listener is stored
     * as a tag keyed by the layout's own id, so a recycled layout reuses its single listener and
     * only its position changes, which avoids stacking listeners.
     */
    @Override
    public void bind(View view, int position) {
        View found = view.findViewById(swipeAdapter.getSwipeLayoutResourceId(position));
        if (!(found instanceof SwipeLayout)) {
            return;
        }
        SwipeLayout layout = (SwipeLayout) found;
        PositionListener listener = (PositionListener) layout.getTag(layout.getId());
        if (listener == null) {
            listener = new PositionListener();
            layout.addSwipeListener(listener);
            layout.setTag(layout.getId(), listener);
        }
        listener.position = position;
        shownLayouts.add(layout);
        // Opening happens without animation because the row is being bound and not swiped. A
        // layout that has not been measured yet (width 0) cannot be opened to its real size, so it
        // is opened again once, on its first layout pass.
        if (isOpen(position)) {
            layout.open(false);
            if (layout.getWidth() == 0) {
                final PositionListener bound = listener;
                layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        // Checks bound.position and not the captured position, since the view may
                        // have been rebound to another row before its first layout.
                        if (isOpen(bound.position)) {
                            ((SwipeLayout) v).open(false);
                        }
                    }
                });
            }
        } else {
            layout.close(false);
        }
    }

    /**
     * In Single mode, opening 3 and then 5 leaves {5}. In Multiple mode the set becomes {3, 5}.
     * The rebind that follows makes bind open or close each visible row to match.
     */
    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        // Set has only remove(Object), so the int is boxed and removed as a value, not as an
        // index.
        openPositions.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Works on the visible layouts only and does not touch openPositions.
     */
    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout shown : shownLayouts) {
            shown.close();
        }
    }

    /**
     * Returns a copy in opening order, so callers cannot change the internal set.
     */
    @Override
    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    /**
     * Reads each bound layout's own status and not openPositions, so it reports what is on screen.
     */
    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout shown : shownLayouts) {
            if (shown.getOpenStatus() == SwipeLayout.Status.Open) {
                open.add(shown);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    /**
     * Changing the mode drops every remembered position and bound layout, so no state from the
     * previous mode carries over.
     */
    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        shownLayouts.clear();
    }

    /**
     * Attached once per SwipeLayout by bind. position is rewritten on every bind, so the callbacks
     * always record the row the layout is showing now.
     */
    private class PositionListener implements SwipeLayout.SwipeListener {

        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closes the other rows as soon as this one starts opening, which keeps at most one
            // row visibly open in Single mode.
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
