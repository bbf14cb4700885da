/*
 * Builds a dialog offering five time ranges: yesterday, today, last seven days, last month and
 * all. Clicking an option hands its label and the result of TimeUtils.timeSLot to the listener.
 * The handler then recolors the five labels so only the chosen one uses companyOrange, and
 * dismisses the dialog. A fresh dialog and fresh views are made on each call, so the highlight is
 * not kept between calls. With a null listener every click is ignored and the dialog stays open.
 */
package com.belvevia.formaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.OnTimeSelectListener;
import com.belvevia.formaintenance.util.DimenUtils;
import com.belvevia.formaintenance.util.TimeUtils;

/**
 * Holds no state; every helper here is static.
 */
public class IndexTimeSelectHelper {

    /**
     * Returns the dialog without showing it, so the caller must call show(). The window is
     * centered and made 80% of the device width.
     */
    @SuppressLint("InflateParams")
    public static Dialog newBaseDialogInstance(final Activity ac, final OnTimeSelectListener onTimeSelectListener) {
        final Dialog dialog = new Dialog(ac, R.style.dialogStyle);
        View view = ac.getLayoutInflater().inflate(R.layout.dialog_index_timeselect, null);
        final TextView tvYesterday = (TextView) view.findViewById(R.id.tvYesterday);
        final TextView tvToday = (TextView) view.findViewById(R.id.tvToday);
        final TextView tvWeeks = (TextView) view.findViewById(R.id.tvWeeks);
        final TextView tvMonth = (TextView) view.findViewById(R.id.tvMonth);
        final TextView tvAll = (TextView) view.findViewById(R.id.tvAll);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // getWindow() and its attributes are both null-checked; if either is missing, the dialog
        // keeps its theme's size. Example: a device width of 1080 px gives lp.width = 864, and any
        // fractional pixel is dropped by the int cast.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.gravity = Gravity.CENTER;
                lp.width = (int) (DimenUtils.getDeviceWidth() * 0.8);
                dialogWindow.setAttributes(lp);
            }
        }
        // Every option handler follows the same order: notify the listener, reset all five labels
        // to qd_text_label, color the chosen label, then dismiss.
        tvYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    // The values passed to timeSLot for the five options are -1, 0, 7, 30 and 666
                    // in turn; how they are interpreted is up to TimeUtils.
                    onTimeSelectListener.onTimeSelected("昨天", TimeUtils.timeSLot(-1));
                    resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                    tvYesterday.setTextColor(ContextCompat.getColor(tvYesterday.getContext(), R.color.companyOrange));
                    dialog.dismiss();
                }
            }
        });

        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelected("今天", TimeUtils.timeSLot(0));
                    resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                    tvToday.setTextColor(ContextCompat.getColor(tvToday.getContext(), R.color.companyOrange));
                    dialog.dismiss();
                }
            }
        });

        tvWeeks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelected("近七天", TimeUtils.timeSLot(7));
                    resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                    tvWeeks.setTextColor(ContextCompat.getColor(tvWeeks.getContext(), R.color.companyOrange));
                    dialog.dismiss();
                }
            }
        });
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelected("近一个月", TimeUtils.timeSLot(30));
                    resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                    tvMonth.setTextColor(ContextCompat.getColor(tvMonth.getContext(), R.color.companyOrange));
                    dialog.dismiss();
                }
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelected("全部", TimeUtils.timeSLot(666));
                    resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                    tvAll.setTextColor(ContextCompat.getColor(tvAll.getContext(), R.color.companyOrange));
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }

    /**
     * Sets every given label to qd_text_label. Callers pass all five labels, so after they recolor
     * the chosen one exactly one highlight remains. An empty argument list does nothing.
     */
    private static void resetViewSate(TextView... view) {
        for (int i = 0; i < view.length; i++) {
            view[i].setTextColor(ContextCompat.getColor(view[i].getContext(), R.color.qd_text_label));
        }
    }

}
