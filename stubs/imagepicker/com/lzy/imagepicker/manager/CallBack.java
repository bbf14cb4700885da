/* Stand-in for the maker's fork of ImagePicker, com.lzy.imagepicker.manager.CallBack: the picked images, or the images left after a preview. */
package com.lzy.imagepicker.manager;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface CallBack {
    void onSelected(ArrayList<ImageItem> images);

    void onPreviewed(ArrayList<ImageItem> images);
}
