/*
 * Inflates the two-choice layout into a full-width, content-height popup and wires its three
 * buttons. Both choices share the caller's listener, which can tell them apart by view id, and
 * cancel only dismisses. A background plus outside touch lets a tap outside the popup close it.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvevia.formaintenance.R;

/**
 * Bottom popup with two choices (pickPhotoBtn, takePhotoBtn, labelled by the caller) and a cancel
 * button; the two choices go to the caller's listener, cancel only closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, int firstText, int secondText) {
        // The final true makes the popup focusable, so it takes key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.view_select_pic_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        Button first = content.findViewById(R.id.pickPhotoBtn);
        Button second = content.findViewById(R.id.takePhotoBtn);
        first.setText(firstText);
        second.setText(secondText);
        first.setOnClickListener(itemsOnClick);
        second.setOnClickListener(itemsOnClick);
        content.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // With outsideTouchable on, a touch outside the popup's area dismisses it.
        setOutsideTouchable(true);
    }
}
