package com.belvevia.formaintenance.widget.mplayout;

import java.util.List;

/** Told whenever the message text or its images change. */
public interface MessageChangeListener {
    /**
     * images are the image paths in grid order, without the add tile; an empty grid gives an empty
     * list.
     */
    void onMessageChange(String text, List<String> images);
}
