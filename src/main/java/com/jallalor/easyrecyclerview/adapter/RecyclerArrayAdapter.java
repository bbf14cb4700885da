/*
 * Adapter positions run in order: headers, data rows, footer views, then at most one state footer.
 * Each header, footer and state gets its own negative view type, so the final onCreateViewHolder
 * and onBindViewHolder route any position by arithmetic alone. Data changes notify with the header
 * offset added and keep the state footer in step. The fields state and loadingMore tie the
 * bind-time page request to the data methods and setState. Subclasses supply OnCreateViewHolder
 * and may override getViewType and OnBindViewHolder.
 */
package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list, with header and footer views around the data rows and a
 * load-more footer: while more is wanted, showing the footer asks {@link OnMoreListener} for the
 * next page; {@link #pauseMore()} shows the error footer, {@link #stopMore()} the no-more footer.
 * Positions given to and by the data methods do not count headers.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** A header or footer view. */
    public interface ItemView {
        /**
         * Called each time a holder is created for this header or footer; onBindView then gets
         * that view on every bind.
         */
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        /**
         * position is the holder's getDataPosition() and id is its getItemId(), both read when the
         * click happens.
         */
        void onItemClick(RecyclerView parent, RecyclerView.ViewHolder itemView, int position, long id);
    }

    public interface OnMoreListener {
        /**
         * onMoreClick runs when the footer is tapped while the state is STATE_MORE.
         */
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        /**
         * onErrorShow runs on every bind of the error footer, and onErrorClick runs when it is
         * tapped.
         */
        void onErrorShow();

        void onErrorClick();
    }

    /**
     * Bases for the negative view types: header i is -1000000 - i, footer i is -2000000 - i, and
     * the state footer is -3000000 - state. The ranges stay apart while there are fewer than a
     * million headers and a million footers.
     */
    private static final int TYPE_HEADER = -1000000;
    private static final int TYPE_FOOTER = -2000000;
    private static final int TYPE_STATE = -3000000;

    /**
     * Only STATE_NONE, the starting value, hides the state footer. setMore moves the state to
     * STATE_MORE, and nothing here sets NONE again.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_NO_MORE = 3;

    /**
     * The list given to the constructor is kept, not copied, so changes the caller makes to it
     * show here without any notify.
     */
    protected final List<T> mObjects;
    private final Context mContext;
    protected final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;
    protected RecyclerView mRecyclerView;

    private int state = STATE_NONE;
    /**
     * True from the moment a page is requested until add, addAll, clear or setState resets it.
     * This stops repeat requests when the footer is bound again.
     */
    private boolean loadingMore;
    /**
     * A fixed view for the more footer; when it is null, moreRes is inflated instead.
     */
    private View moreView;
    private int moreRes;
    private int noMoreRes;
    private int errorRes;
    private OnMoreListener moreListener;
    private OnErrorListener errorListener;
    private final EventDelegate eventDelegate = new EventDelegate();

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        // Arrays.asList is fixed-size, so it is wrapped in an ArrayList to let add and remove
        // work.
        this(context, new ArrayList<>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    // ---- data ----

    public List<T> getAllData() {
        // Returns a copy, so edits to it do not change the adapter.
        return new ArrayList<>(mObjects);
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public void add(T object) {
        // Whether the state footer was showing is recorded before the change, so stateFollows can
        // compare.
        boolean shown = stateShown();
        mObjects.add(object);
        // Any single add ends a pending load, letting the footer ask again on its next bind; the
        // state is left as it was.
        loadingMore = false;
        // This is the new row's adapter position: with 2 headers and 5 items after the add, it is
        // 2 + 5 - 1 = 6.
        notifyItemInserted(getHeaderCount() + mObjects.size() - 1);
        stateFollows(shown);
    }

    public void addAll(Collection<? extends T> collection) {
        // A null or empty collection counts as zero items, which ends paging when a listener is
        // set and the state is STATE_MORE.
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            mObjects.addAll(collection);
        }
        dataArrived(count);
        // A full refresh covers both the new rows and any state footer change from dataArrived.
        notifyDataSetChanged();
    }

    @SafeVarargs
    public final void addAll(T... items) {
        addAll(Arrays.asList(items));
    }

    public void insert(T object, int index) {
        boolean shown = stateShown();
        mObjects.add(index, object);
        // Unlike add, insert leaves loadingMore as it was.
        notifyItemInserted(getHeaderCount() + index);
        stateFollows(shown);
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        boolean shown = stateShown();
        mObjects.addAll(index, collection);
        notifyItemRangeInserted(getHeaderCount() + index, collection.size());
        stateFollows(shown);
    }

    public void update(T object, int position) {
        mObjects.set(position, object);
        notifyItemChanged(getHeaderCount() + position);
    }

    public void remove(T object) {
        // Only the first item equal to object is removed, and no match does nothing.
        int index = mObjects.indexOf(object);
        if (index >= 0) {
            remove(index);
        }
    }

    public void remove(int position) {
        boolean shown = stateShown();
        mObjects.remove(position);
        notifyItemRemoved(getHeaderCount() + position);
        stateFollows(shown);
    }

    /**
     * The state footer is shown only under data rows: when the first row comes or the last goes,
     * the footer comes or goes with it and is notified too (else RecyclerView's count is off by one).
     */
    private void stateFollows(boolean wasShown) {
        // This is the state footer's adapter position: 1 header, 0 items after a removal and 2
        // footers give 3.
        int footer = getHeaderCount() + mObjects.size() + footers.size();
        if (wasShown && !stateShown()) {
            notifyItemRemoved(footer);
        } else if (!wasShown && stateShown()) {
            notifyItemInserted(footer);
        }
    }

    /** Removes every item; the load-more footer goes away until more data comes. */
    public void removeAll() {
        clear();
    }

    public void clear() {
        mObjects.clear();
        loadingMore = false;
        // With a listener set, the state goes back to MORE, so the footer asks for a page again
        // once data returns.
        if (moreListener != null) {
            state = STATE_MORE;
        }
        notifyDataSetChanged();
    }

    // ---- headers and footers ----

    public void addHeader(ItemView view) {
        headers.add(view);
        // A new header takes the last header position, pushing every row below it down by one.
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    // ---- load more ----

    public EventDelegate getEventDelegate() {
        return eventDelegate;
    }

    public void setMore(int res, OnMoreListener listener) {
        moreRes = res;
        moreView = null;
        setMoreListener(listener);
    }

    public void setMore(View view, OnMoreListener listener) {
        moreView = view;
        setMoreListener(listener);
    }

    private void setMoreListener(OnMoreListener listener) {
        moreListener = listener;
        state = STATE_MORE;
        notifyDataSetChanged();
    }

    public void setNoMore(int res) {
        // Only stored here; it is used when the next no-more footer view is created.
        noMoreRes = res;
    }

    public void setError(int res, OnErrorListener listener) {
        errorRes = res;
        errorListener = listener;
    }

    /** No further pages: the no-more footer is shown. */
    public void stopMore() {
        setState(STATE_NO_MORE);
    }

    /** Loading failed: the error footer is shown until {@link #resumeMore()}. */
    public void pauseMore() {
        setState(STATE_ERROR);
    }

    /** Shows the load-more footer again, which asks for the next page when it appears. */
    public void resumeMore() {
        setState(STATE_MORE);
    }

    private void setState(int newState) {
        // A pending load ends, so a later MORE state can ask again.
        loadingMore = false;
        state = newState;
        if (stateShown()) {
            // When shown, the state footer is the last item. Its view type includes the state, so
            // this change gives it a view made for the new state.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * New data ends a pending load; a page with no items, or fewer than the page size, means there
     * is nothing more.
     */
    private void dataArrived(int count) {
        if (moreListener == null) {
            return;
        }
        loadingMore = false;
        // With a page size of 20, 15 new items set NO_MORE while 20 keep MORE; an ERROR state
        // stays as it is.
        if (state == STATE_MORE && (count == 0 || count < eventDelegate.getPageSize())) {
            state = STATE_NO_MORE;
        }
    }

    private boolean stateShown() {
        return moreListener != null && state != STATE_NONE && !mObjects.isEmpty();
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    public int getViewType(int position) {
        // View types returned for data rows must be greater than -1000000, or they are read as
        // headers, footers or the state footer.
        return 0;
    }

    @Override
    public final int getItemCount() {
        // For example, 2 headers, 10 items, 1 footer and a shown state footer give 14.
        return headers.size() + mObjects.size() + footers.size() + (stateShown() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        int headerCount = headers.size();
        if (position < headerCount) {
            return TYPE_HEADER - position;
        }
        int dataEnd = headerCount + mObjects.size();
        if (position < dataEnd) {
            return getViewType(position - headerCount);
        }
        int footer = position - dataEnd;
        // With 2 headers, 3 items and 1 footer, position 5 is -2000000 and position 6 is -3000000
        // - state, such as -3000001 for MORE.
        return footer < footers.size() ? TYPE_FOOTER - footer : TYPE_STATE - state;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The most negative range is tested first, because a state type such as -3000001 is also
        // below both other bases. TYPE_STATE - viewType gives the state back.
        if (viewType <= TYPE_STATE) {
            return new BaseViewHolder(stateView(parent, TYPE_STATE - viewType));
        }
        if (viewType <= TYPE_FOOTER) {
            return new BaseViewHolder(footers.get(TYPE_FOOTER - viewType).onCreateView(parent));
        }
        if (viewType <= TYPE_HEADER) {
            return new BaseViewHolder(headers.get(TYPE_HEADER - viewType).onCreateView(parent));
        }
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.ownerAdapter = this;
        return holder;
    }

    private View stateView(ViewGroup parent, int viewState) {
        View view;
        if (viewState == STATE_MORE && moreView != null) {
            view = moreView;
            // A view can have only one parent, so the reused more view is taken out of its old
            // parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            int res = viewState == STATE_MORE ? moreRes : viewState == STATE_ERROR ? errorRes : noMoreRes;
            // A state with no resource set gets an empty plain View.
            view = res != 0 ? LayoutInflater.from(parent.getContext()).inflate(res, parent, false) : new View(parent.getContext());
        }
        // The listener reads state when tapped, not when the view was made.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_MORE && moreListener != null) {
                    moreListener.onMoreClick();
                } else if (state == STATE_ERROR && errorListener != null) {
                    errorListener.onErrorClick();
                }
            }
        });
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.ownerAdapter = this;
        int headerCount = headers.size();
        if (position < headerCount) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < mObjects.size()) {
            OnBindViewHolder(holder, dataPosition);
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(mRecyclerView, holder, holder.getDataPosition(), holder.getItemId());
                    }
                });
            }
            return;
        }
        int footer = dataPosition - mObjects.size();
        if (footer < footers.size()) {
            footers.get(footer).onBindView(holder.itemView);
        } else {
            // Any position past the footer views is the state footer.
            stateShown(holder.itemView);
        }
    }

    /** The state footer came on screen: ask for the next page, or report the error footer. */
    private void stateShown(View view) {
        if (state == STATE_MORE && !loadingMore && moreListener != null) {
            loadingMore = true;
            final OnMoreListener listener = moreListener;
            // onMoreShow is posted to run after the current bind, so a listener that adds data at
            // once does not change the adapter while RecyclerView is still binding.
            view.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMoreShow();
                }
            });
        } else if (state == STATE_ERROR && errorListener != null) {
            errorListener.onErrorShow();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // Headers and footers take a whole row of a grid.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // State footer types are also below TYPE_HEADER, so the state footer spans the
                    // full row too, while data rows take one span.
                    return getItemViewType(position) <= TYPE_HEADER ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
