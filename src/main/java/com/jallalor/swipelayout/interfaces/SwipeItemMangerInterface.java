/*
 * Tracks which swipe rows of a list are open, both by position and by layout instance; bind ties a
 * row view to its position, and the Mode, Single or Multiple, says whether one or several rows may
 * be open at once.
 */
package com.jallalor.swipelayout.interfaces;

import android.view.View;

import com.jallalor.swipelayout.SwipeLayout;
import com.jallalor.swipelayout.util.Attributes;

import java.util.List;

/**
 * 列表中各项 SwipeLayout 的打开/关闭状态
 */
public interface SwipeItemMangerInterface {

    void bind(View view, int position);

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);

    Attributes.Mode getMode();

    void setMode(Attributes.Mode mode);
}
