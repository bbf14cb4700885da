/*
 * Shows picked images from an ImageItem list, loading each one's path with Glide into a recycled
 * row that has an image and two delete controls. The adapter never changes the list itself. A tap
 * on either delete control passes the row position to ListImageChange.remove, and a tap on the
 * image passes it to showImage. The list is held by reference, so the caller owns its changes and
 * must notify the adapter for the rows to follow.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.ListImageChange;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class TechMienImageAdapter extends BaseAdapter {

    private ListImageChange listImageChange;// 接口实例
    /**
     * The constructor replaces this empty list with the caller's list, so the caller's list must
     * not be null: getCount calls size on it.
     */
    private List<ImageItem> items = new ArrayList<>();// 图片list
    private Context context;// 上下文

    /**
     * 自定义构造方法
     *
     * @param context         上下文
     * @param items           图片list
     * @param listImageChange 接口
     */
    public TechMienImageAdapter(Context context, List<ImageItem> items, ListImageChange listImageChange) {
        this.listImageChange = listImageChange;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. Its holder is kept in the
        // view's tag, so a reused row skips the findViewById lookups.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_tech_mien_image_adapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageItem imageItem = items.get(position);
        // The placeholder and the error image are the same drawable, so a row that is still
        // loading looks the same as one whose load failed.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.image_bg).error(R.drawable.image_bg);
        Glide.with(viewHolder.imageView).load(imageItem.path).apply(requestOptions).into(viewHolder.imageView);
        viewHolder.relatDel.setVisibility(View.VISIBLE);
        // All three listeners are set again on every bind, so the captured position always matches
        // the row now shown rather than the row the recycled view showed before.
        viewHolder.relatDel.setOnClickListener(new View.OnClickListener() {// 删除的点击事件
            @Override
            public void onClick(View v) {
                listImageChange.remove(position);
            }
        });
        viewHolder.feedbackDel.setOnClickListener(new View.OnClickListener() {// 删除的点击事件

            @Override
            public void onClick(View v) {
                listImageChange.remove(position);
            }
        });
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {// 展示图片点击事件

            @Override
            public void onClick(View v) {

                listImageChange.showImage(position);

            }
        });

        return convertView;
    }

    /**
     * Caches the image and the two delete controls of one inflated row.
     */
    private class ViewHolder {
        private ImageView imageView; // 服务单图片
        private RelativeLayout relatDel;// 删除
        private Button feedbackDel;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.problem_feedback_imageview);
            relatDel = (RelativeLayout) view.findViewById(R.id.relatDel);
            feedbackDel = (Button) view.findViewById(R.id.problem_feedback_del);
        }
    }

}
