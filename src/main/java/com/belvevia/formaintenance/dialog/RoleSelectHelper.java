/*
 * Builds a centered dialog that lists one clickable row per RoleBean and reports the tapped role
 * to an OnRoleSelectListener. newBaseDialogInstance inflates the dialog layout, sizes the window
 * to 80% of the device width, then fills the role container with one inflated row per bean,
 * highlighting beans whose select flag is true. Each row's TextView carries its RoleBean as a tag,
 * so one shared click listener can recover the chosen role, notify the listener and dismiss the
 * dialog.
 */
package com.belvevia.formaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.OnRoleSelectListener;
import com.belvevia.formaintenance.util.DimenUtils;
import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean;

import java.util.List;

public class RoleSelectHelper{

    /**
     * Returns the dialog without showing it, so the caller must call show(). data is iterated
     * directly and must not be null; an empty list yields a dialog with an empty role area.
     */
    @SuppressLint("InflateParams")
    public static Dialog newBaseDialogInstance(Activity activity,List<RoleBean> data,OnRoleSelectListener listener) {
        Dialog dialog = new Dialog(activity, R.style.dialogStyle);
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_role_select, null);
        LinearLayout layoutRole = layout.findViewById(R.id.layoutRole);

        dialog.setContentView(layout);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams l = dialogWindow.getAttributes();
            if (l != null) {
                l.gravity = Gravity.CENTER;
                // The width is 80% of DimenUtils.getDeviceWidth(), truncated to int; for a device
                // width of 1080 this gives 864. The window height is left unchanged.
                int deviceWidth = (int)(DimenUtils.getDeviceWidth() * 0.80);
                l.width = deviceWidth;
                dialogWindow.setAttributes(l);
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set on each row's TextView in the loop below identifies the role here;
                // the listener is called before the dialog is dismissed.
                listener.onRoleSelect((RoleBean) v.getTag());
                dialog.dismiss();
            }
        };

        // Clears any children the layout already holds, so only the rows built from data appear.
        layoutRole.removeAllViews();
        for (RoleBean bean : data) {
            View layoutItem = activity.getLayoutInflater().inflate(R.layout.qd_item_role,null,false);
            TextView tvRole = layoutItem.findViewById(R.id.tvRole);
            tvRole.setText(bean.getRoleName());

            // getSelect() returns a Boolean that may be null; null is treated like false, so that
            // row gets the label colour.
            if (bean.getSelect() != null && bean.getSelect()) {
                tvRole.setTextColor(ContextCompat.getColor(tvRole.getContext(),R.color.qd_companyOrange));
            } else {
                tvRole.setTextColor(ContextCompat.getColor(tvRole.getContext(),R.color.qd_text_label));
            }

            tvRole.setTag(bean);
            tvRole.setOnClickListener(onClickListener);
            layoutRole.addView(layoutItem);
        }

        return dialog;
    }


    private static void resetViewSate(TextView... tvs) {
        for (int i = 0, len = tvs.length; i< len; i++) {
            tvs[i].setTextColor(ContextCompat.getColor(tvs[i].getContext(),R.color.qd_text_label));
        }
    }
}
