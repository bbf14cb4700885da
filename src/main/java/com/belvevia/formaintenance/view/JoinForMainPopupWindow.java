/*
 * Builds the popup's rows in code from the repair project items, one row per item in list order,
 * inside a full-width scroll view. Each row's delete link closes the popup and then passes the row
 * index to the callback. The popup does not change the list itself, so the callback must apply the
 * deletion.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvevia.formaintenance.interfaceclass.IOnclickDelete;
import com.belvevia.formaintenance.module.common.kt.StringKt;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;

import java.util.List;

/**
 * The quote's project list shown under the bid bar: one row per project (项目一, 项目二, ... with its
 * name, material and labour price) and a 删除 per row that hands the row's position to the
 * IOnclickDelete and closes the list.
 */
public class JoinForMainPopupWindow extends PopupWindow {

    public JoinForMainPopupWindow(Context context, List<RepairProjectItem> items, final IOnclickDelete onclickDelete) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 12dp converted to pixels, used as padding on every side of each row.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            RepairProjectItem item = items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(pad, pad, pad, pad);
            TextView text = new TextView(context);
            text.setTextColor(Color.DKGRAY);
            // The ordinal comes from CommonUtils.ToCH with a 1-based index, and a null name shows
            // as empty. The price is material plus labour, each read through safeFloat; for
            // example, 30 and 20.5 give ¥50.5.
            text.setText("项目" + CommonUtils.ToCH(i + 1) + "  " + (item.getName() == null ? "" : item.getName())
                    + "  ¥" + (StringKt.safeFloat(item.getMaterialPrices()) + StringKt.safeFloat(item.getWorkPrice())));
            // Width 0 with weight 1 lets the text take all the space the delete link leaves.
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView delete = new TextView(context);
            delete.setTextColor(Color.RED);
            delete.setText("删除");
            // Copied into a final local so that each listener keeps its own row's index.
            final int position = i;
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the callback runs.
                    dismiss();
                    onclickDelete.deleteOnclick(position);
                }
            });
            row.addView(delete);
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or a Back press close the popup. The
        // background drawable set below is also needed for outside dismissal on older platform
        // versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
