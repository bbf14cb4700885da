package com.belvevia.formaintenance.widget.mplayout;

import java.util.List;

/** The add tile asks for images; an image tile asks to preview the images from its position. */
public interface MessagePushItemListener {
    void onImageAdd();

    /**
     * selectPosition indexes images directly, because image tiles come before the add tile.
     */
    void onImagePre(List<String> images, int selectPosition);
}
