/*
 * Callback for attention and collection toggles on a list row, giving the row position and the new
 * checked state.
 */
package com.jallalor.mds.sdk.maintaincase.listener;

public interface AttentionClickListener {
    void attentionPressed(int position, boolean isChecked);

    void collectionPressed(int position, boolean isChecked);
}
