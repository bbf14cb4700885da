/*
 * Shows a list of image entries as thumbnail tiles, each with a delete badge. An entry flagged as
 * the add slot shows a fixed add icon instead of a loaded picture. Every tile comes from one item
 * layout, and the holder caches its two image views so that binding only sets the picture and the
 * badge visibility for each position. The list given to the constructor is kept by reference and
 * read on every bind and count, so a caller changes that list and then notifies the adapter.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.image.ImageLoader;

import java.util.List;

public class PushImageAdapter extends RecyclerView.Adapter<PushImageAdapter.PushImageHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private List<PushImageBean> mDatas;

    public PushImageAdapter(Context context, List<PushImageBean> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public PushImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int Type) {
        // With a null parent, the layout_ attributes on the item's root are not applied against
        // the RecyclerView; the annotation above silences the lint warning for this.
        View itemView = mLayoutInflater.inflate(R.layout.qd_item_view_message_push, null);
        return new PushImageHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull PushImageHolder pushImageHolder, int position) {
        // Position runs from 0 to size minus one, as reported by getItemCount.
        PushImageBean item = mDatas.get(position);
        if (item.isImageAdd()) {
            pushImageHolder.itemImage.setImageResource(R.drawable.qd_image_add);
            // The delete icon is shown only on real images and hidden, though still taking up
            // space, on the add tile.
            pushImageHolder.imgDelete.setVisibility(View.INVISIBLE);
        } else {
            // A real image is loaded from its path, not its url, and the default banner shows both
            // while loading and when loading fails.
            ImageLoader.build().load(item.getPath()).context(mContext).placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def).into(pushImageHolder.itemImage);
            pushImageHolder.imgDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no tiles instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class PushImageHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;
        public ImageView imgDelete;

        public PushImageHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }
}
