/*
 * Builds an EditText above a four-column RecyclerView whose adapter is given the tiles list. tiles
 * holds the image tiles followed by the add tile, and getImages reads the paths of all tiles
 * except the add tile. Text edits and setOriginImages call notifyChange, which sends the current
 * text and image paths to the change listener. Grid taps go to the item listener as an add request
 * or as a preview from the tapped position.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A message to post: a text box over a grid of its images, ended by an add tile. Every change of
 * the text or of the images is reported with both.
 */
public class MessagePushLayout extends LinearLayout {

    private final EditText editText;
    /**
     * Handed to the adapter, so it is changed in place rather than replaced, and each change needs
     * an adapter notify.
     */
    private final List<PushImageBean> tiles = new ArrayList<>();
    private final PushImageAdapter adapter;
    private MessageChangeListener messageChangeListener;
    private MessagePushItemListener messagePushItemListener;

    public MessagePushLayout(Context context) {
        this(context, null);
    }

    public MessagePushLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setHint("请输入跟踪内容");
        editText.setMinLines(3);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Even with no images the grid holds the add tile, so there is a tile to tap.
        tiles.add(new PushImageBean(null, null, false, true));
        adapter = new PushImageAdapter(context, tiles);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The adapter position is -1 (NO_POSITION) while the item's position is not known,
                // and such taps are dropped.
                int position = holder.getAdapterPosition();
                if (position < 0 || messagePushItemListener == null) {
                    return;
                }
                if (tiles.get(position).isImageAdd()) {
                    messagePushItemListener.onImageAdd();
                } else {
                    // Image tiles come first and the add tile last, so the tile position equals
                    // the index in the image list: tapping the third tile previews from index 2.
                    messagePushItemListener.onImagePre(getImages(), position);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change, including every typed character, reports the full text with
                // the images.
                notifyChange();
            }
        });
    }

    public void setMessageChangeListener(MessageChangeListener listener) {
        messageChangeListener = listener;
    }

    public void setMessagePushItemListener(MessagePushItemListener listener) {
        messagePushItemListener = listener;
    }

    /** Replaces the images with these paths; the add tile stays last. */
    public void setOriginImages(List<String> images) {
        // Cleared and refilled in place because the adapter was built on this list.
        tiles.clear();
        for (String path : images) {
            tiles.add(new PushImageBean(path, null, false, false));
        }
        // The add tile goes back at the end, keeping the order that the tap handler's index relies
        // on.
        tiles.add(new PushImageBean(null, null, false, true));
        adapter.notifyDataSetChanged();
        // Reports the new images together with the current text.
        notifyChange();
    }

    private List<String> getImages() {
        // A fresh list on each call, so a listener holding it is not affected by later tile
        // changes.
        List<String> images = new ArrayList<>();
        for (PushImageBean tile : tiles) {
            if (!tile.isImageAdd()) {
                images.add(tile.getPath());
            }
        }
        return images;
    }

    private void notifyChange() {
        if (messageChangeListener != null) {
            messageChangeListener.onMessageChange(editText.getText().toString(), getImages());
        }
    }
}
