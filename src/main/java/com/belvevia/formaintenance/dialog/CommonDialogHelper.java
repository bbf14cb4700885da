/*
 * Builds and shows the app's dialogs and drop-down popups: a two-button confirm dialog, a bare
 * message dialog, a discount entry dialog, two list pickers, a category picker, a text entry
 * dialog and two settings popups. The confirm dialog's text, colour and button callbacks come from
 * fields set once through the Builder. The other dialogs take their data and result callbacks as
 * method arguments. Each dialog method inflates a layout, wires any listeners, shows the dialog
 * and returns it so the caller can dismiss it. The popups share one static PopupWindow, so a call
 * while one is open closes it instead of opening another.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.KilometerAdapter;
import com.belvevia.formaintenance.adapter.MaterialCategoryAdapter;
import com.belvevia.formaintenance.util.GuiHelper;
import com.belvevia.formaintenance.util.NumberUtils;
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialProductKt;
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.KilometerBean;
import com.belvevia.formaintenance.view.divider.BaseDecoration;
import com.jallalor.arch.common.extension.EditTextKt;
import com.jallalor.utils.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

public class CommonDialogHelper {
    /**
     * Shared by every instance and by both settings popups. It is non-null only while one of them
     * is open, so it also acts as the open flag that makes each popup method toggle.
     */
    private static PopupWindow popupWindow = null;
    private Context mContext;
    private String titleWords;
    private String contentWords;
    private String leftWords;
    private String rightWords;
    /**
     * Colour resource id for the right button text. A value of 0, the Builder default, leaves the
     * layout's colour in place.
     */
    private int rightWordsColor;
    private boolean isContentWordsInCenter;
    /**
     * Which field of the discount dialog is active: true for the money amount, false for the rate.
     * The dialog's row clicks, focus changes and prefill all write it, and the confirm button
     * reads it. As an instance field it carries over between discount dialogs shown from the same
     * helper.
     */
    private boolean isMoney = true;
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * Receives the tapped picker entry's value converted to text.
     */
    public interface OnWithResultClickListener {
        void onResult(String text);
    }

    /**
     * Receives the tapped category item as a plain Object.
     */
    public interface OnWithObjResultClickListener {
        void onResult(Object obj);
    }

    public interface OnEidtResultListener {
        void onResult(String obj);
    }

    /**
     * isMoney is true when value came from the amount field and false when it came from the rate
     * field. value is that field's trimmed, non-empty text.
     */
    public interface OnDiscountSetResult {
        void onSetResult(boolean isMoney, String value);
    }

    /**
     * Normally reached through Builder.build, which supplies the Builder defaults for any value
     * not set.
     */
    public CommonDialogHelper(Context context, String titleWords, String contentWords,
                               String leftWords, String rightWords, boolean isContentWordsInCenter,
                               OnLeftClickListener onLeftClickListener, OnRightClickListener
                                       onRightClickListener, int rightWordsColor) {
        this.mContext = context;
        this.titleWords = titleWords;
        this.contentWords = contentWords;
        this.leftWords = leftWords;
        this.rightWords = rightWords;
        this.isContentWordsInCenter = isContentWordsInCenter;
        this.mOnLeftClickListener = onLeftClickListener;
        this.mOnRightClickListener = onRightClickListener;
        this.rightWordsColor = rightWordsColor;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every show method builds its views from the context, so withContext must be called before
     * build. Content text and listeners may stay null.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Defaults apply when the matching with-method is not called. rightWordsColor stays 0,
         * which showAuthDialog treats as no colour override.
         */
        private String titleWords = "提示";
        private String contentWords;
        private String leftWords = "取消";
        private String rightWords = "确定";
        private int rightWordsColor;
        private boolean isContentWordsInCenter;
        private OnLeftClickListener mOnLeftClickListener;
        private OnRightClickListener mOnRightClickListener;

        public Builder() {
        }

        public Builder withContext(Context val) {
            mContext = val;
            return this;
        }

        public Builder withTitleWords(String val) {
            titleWords = val;
            return this;
        }

        public Builder withContentWords(String val) {
            contentWords = val;
            return this;
        }

        public Builder withLeftWords(String val) {
            leftWords = val;
            return this;
        }

        public Builder withRightWords(String val) {
            rightWords = val;
            return this;
        }

        public Builder withContentWordsInCenter(boolean val) {
            isContentWordsInCenter = val;
            return this;
        }

        public Builder withLeftClickListener(OnLeftClickListener val) {
            mOnLeftClickListener = val;
            return this;
        }

        public Builder withRightClickListener(OnRightClickListener val) {
            mOnRightClickListener = val;
            return this;
        }
        public Builder withRightWordsColor(int val) {
            rightWordsColor = val;
            return this;
        }

        public CommonDialogHelper build() {
            return new CommonDialogHelper(mContext, titleWords, contentWords, leftWords, rightWords, isContentWordsInCenter, mOnLeftClickListener, mOnRightClickListener,rightWordsColor);
        }
    }

    /**
     * Shows a two-button dialog that the back key and outside taps cannot close. Either button
     * runs its listener, if one is set, and then dismisses.
     */
    public Dialog showAuthDialog() {

        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_token_notice, null);
        TextView tvTitle = (TextView) popView.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) popView.findViewById(R.id.tvContent);
        TextView tvExist = (TextView) popView.findViewById(R.id.tvExist);
        TextView tvReSignIn = (TextView) popView.findViewById(R.id.tvReSignIn);
        // An empty title keeps the title text from the layout rather than blanking it.
        if (!TextUtils.isEmpty(titleWords)) {
            tvTitle.setText(titleWords);
        }
        tvContent.setText(contentWords);
        tvExist.setText(leftWords);
        tvReSignIn.setText(rightWords);

        // Any non-zero value is looked up as a colour resource id through ContextCompat.getColor,
        // not used as a colour directly.
        if (rightWordsColor != 0 ) {
            tvReSignIn.setTextColor(ContextCompat.getColor(mContext, rightWordsColor));
        }

        dialog.setContentView(popView);
        dialog.setCancelable(false);
        tvExist.setOnClickListener(view -> {
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onLeftClick();
            }
            // Dismisses even without a listener, so a button with none just closes the dialog.
            dialog.dismiss();
        });
        tvReSignIn.setOnClickListener(view -> {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick();
            }
            dialog.dismiss();
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * Shows only contentWords, with no button wired and no cancelling, so the caller must keep the
     * returned Dialog and dismiss it itself.
     */
    public Dialog showCommonDialog() {

        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View popView = LayoutInflater.from(mContext).inflate(R.layout.login_register_dialog, null);
        TextView contentText = (TextView) popView.findViewById(R.id.lab_message);
        contentText.setText(contentWords);

        dialog.setContentView(popView);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * maxMoney caps the amount field, isDiscount picks which field starts active, and discount is
     * the value to prefill into that field. The callback fires only from the confirm button and
     * only with the active field's text.
     */
    public Dialog showMaintainDiscountDialog(double maxMoney,boolean isDiscount, String discount, OnDiscountSetResult onDiscountSetResult) {

        // This keyboard style is used by both dialogs in this class that take typed input.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialogWithKeyBord);
        View popView = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_discount, null);
        LinearLayout layoutDiscount0 = popView.findViewById(R.id.layoutDiscount0);
        LinearLayout layoutDiscount1 = popView.findViewById(R.id.layoutDiscount1);
        ImageView imgCbMoney = popView.findViewById(R.id.imgCbMoney);
        EditText edtMoney = popView.findViewById(R.id.edtMoney);
        ImageView imgCbDiscount = popView.findViewById(R.id.imgCbDiscount);
        EditText edtDiscount = popView.findViewById(R.id.edtDiscount);
        TextView tvConfirm = popView.findViewById(R.id.tvConfirm);

        // The amount field's upper bound is the string form of NumberUtils.subtract(maxMoney,
        // 0.01), parsed by new BigDecimal. Its lower bound is 0.00, and the rate field below is
        // bounded from 0.1 to 9.9.
        String maxAmount = "" + NumberUtils.subtract(maxMoney,0.01);
        EditTextKt.filterPrice(edtMoney, new BigDecimal("0.00"), new BigDecimal(maxAmount),2);

        EditTextKt.filterPrice(edtDiscount, new BigDecimal("0.1"), new BigDecimal("9.9"),1);

        // Tapping a row makes its field active, raises the keyboard on it and unchecks the other
        // row's box. Checking its own box is left to the focus listeners below.
        layoutDiscount0.setOnClickListener(v -> {
            isMoney = true;
            GuiHelper.showSoftInputFromWindow(edtMoney);
            imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        });
        layoutDiscount1.setOnClickListener(v -> {
            isMoney = false;
            GuiHelper.showSoftInputFromWindow(edtDiscount);
            imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        });

        // Focus drives the checkbox icons and isMoney, so moving focus between the two fields
        // switches which value the confirm button sends.
        edtMoney.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isMoney = true;
                imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_checked);
            }
            else {
                imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
            }
        });
        edtDiscount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isMoney = false;
                imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_checked);
            }
            else {
                imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
            }
        });
        // Both watchers run the same check: the confirm button turns yellow once either field has
        // non-blank text, and grey when both are blank. It stays clickable either way, so the
        // click handler repeats the check.
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String moneyStr = edtMoney.getText().toString().trim();
                String discountStr = edtDiscount.getText().toString().trim();
                if (TextUtils.isEmpty(moneyStr) && TextUtils.isEmpty(discountStr)) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                }
                else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                }
            }
        });
        edtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String moneyStr = edtMoney.getText().toString().trim();
                String discountStr = edtDiscount.getText().toString().trim();
                if (TextUtils.isEmpty(moneyStr) && TextUtils.isEmpty(discountStr)) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                }
                else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                }
            }
        });
        // Only the active field's text is sent, even if the other field holds a value. For
        // example, with isMoney true, an empty amount and a rate of 8.5, the handler shows the
        // missing-amount toast and the dialog stays open.
        tvConfirm.setOnClickListener(v -> {
            String moneyStr = edtMoney.getText().toString().trim();
            String discountStr = edtDiscount.getText().toString().trim();
            if (TextUtils.isEmpty(moneyStr) && TextUtils.isEmpty(discountStr)) {
                ToastUtils.showToast("请输入优惠金额或折扣");
                return;
            }
            String targetStr = "";
            if (isMoney) {
                if (TextUtils.isEmpty(moneyStr)) {
                    ToastUtils.showToast("请输入优惠金额");
                    return;
                }
                targetStr = moneyStr;
            }
            else {
                if (TextUtils.isEmpty(discountStr)) {
                    ToastUtils.showToast("请输入优惠折扣");
                    return;
                }
                targetStr = discountStr;
            }

            onDiscountSetResult.onSetResult(isMoney, targetStr);
            dialog.dismiss();
        });

        dialog.setContentView(popView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();

        // Prefill runs after the watchers are attached, so writing text here also turns the
        // confirm button yellow. An empty discount becomes 0.00, and only values above zero are
        // written, so 0.00 leaves the field blank. A non-numeric discount makes Double.parseDouble
        // throw NumberFormatException.
        String prefill = discount;
        if (TextUtils.isEmpty(discount)) {
            prefill = "0.00";
        }

        // isDiscount false opens on the amount field and true on the rate field. For example,
        // isDiscount true with discount 8.5 fills the rate field with 8.5 and sets isMoney to
        // false.
        if (!isDiscount) {
            isMoney = true;
            if (Double.parseDouble(prefill) > 0) {
                edtMoney.setText(prefill);
            }
            GuiHelper.showSoftInputFromWindow(edtMoney);
            imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        }
        else {
            isMoney = false;
            if (Double.parseDouble(prefill) > 0) {
                edtDiscount.setText(prefill);
            }
            GuiHelper.showSoftInputFromWindow(edtDiscount);
            imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        }

        return dialog;
    }

    /**
     * Lists the entries from KilometerBean.Companion.buildKilometerList, marks the entry equal to
     * kilometer as selected and scrolls to it. It reports the tapped entry's value as a string.
     */
    public Dialog showKilometerDialog(String kilometer, OnWithResultClickListener onWithResultClickListener) {

        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View popView = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_kilometres, null);
        RecyclerView recycleView = popView.findViewById(R.id.recycleView);
        List<KilometerBean> list = KilometerBean.Companion.buildKilometerList();
        int offsetIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            // Values are compared as strings, so a null kilometer becomes "null" and numbers match
            // by their text form. The loop does not stop at a match, so if several entries match,
            // all are marked and the last one is scrolled to.
            if (("" + kilometer).equals("" + list.get(i).getKilometer())) {
                list.get(i).setSelect(true);
                offsetIndex = i;
            }
        }
        KilometerAdapter kilometerAdapter = new KilometerAdapter(list);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
        recycleView.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg),height));


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // offsetIndex stays -1 when nothing matched, which leaves the list at the top. The scroll
        // is requested before the manager is attached, and it takes effect at the first layout.
        if (offsetIndex != -1) {
           layoutManager.scrollToPositionWithOffset(offsetIndex, 0);
        }
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(kilometerAdapter);
        kilometerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The value is read back from the adapter's data at the tapped position, and the
            // dialog closes right after the callback.
            onWithResultClickListener.onResult("" +  kilometerAdapter.getData().get(position).getKilometer());
            dialog.dismiss();
        });

        dialog.setContentView(popView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * Works like showKilometerDialog, using the same layout, over the
     * KilometerBean.Companion.buildMaintainTime list. selectData is matched as text against each
     * entry's getKilometer value.
     */
    public Dialog showMaintainTimeDialog(String selectData, OnWithResultClickListener onWithResultClickListener) {

        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View popView = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_kilometres, null);
        List<KilometerBean> list = KilometerBean.Companion.buildMaintainTime();
        int offsetIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            // A null selectData becomes "null" here. If several entries match, all are marked and
            // the last one decides the scroll.
            if (("" + selectData).equals("" + list.get(i).getKilometer())) {
                list.get(i).setSelect(true);
                offsetIndex = i;
            }
        }
        RecyclerView recycleView = popView.findViewById(R.id.recycleView);
        KilometerAdapter kilometerAdapter = new KilometerAdapter(list);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
        recycleView.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg),height));


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        if (offsetIndex != -1) {
            layoutManager.scrollToPositionWithOffset(offsetIndex, 0);
        }
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(kilometerAdapter);
        kilometerAdapter.setOnItemClickListener((adapter, view, position) -> {
            onWithResultClickListener.onResult("" +  kilometerAdapter.getData().get(position).getKilometer());
            dialog.dismiss();
        });

        dialog.setContentView(popView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * Opens the maintain settings popup under view, or closes it if the shared popup is already
     * open. The Activity parameter hides the mContext field and supplies the inflater. Returns the
     * new popup, or null after closing.
     */
    public PopupWindow showMaintainSettingPop(View view, Activity mContext, boolean isSale, View.OnClickListener onClickListener) {
        View contentView = mContext.getLayoutInflater()
                .inflate(R.layout.qd_popwindow_maintain_setting, null, false);
        TextView tvUnUseRecord = contentView.findViewById(R.id.tvUnUseRecord);
        TextView tvAddShopDesc = contentView.findViewById(R.id.tvAddShopDesc);
        // Both menu items pass the tapped view to onClickListener first, so the caller can tell
        // them apart. They then close the popup and clear the shared field.
        tvUnUseRecord.setOnClickListener(v -> {
            onClickListener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        tvAddShopDesc.setOnClickListener(v -> {
            onClickListener.onClick(v);
            if(popupWindow != null){
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // Tapping viewEmpty only closes the popup, without calling onClickListener.
        View viewEmpty = contentView.findViewById(R.id.viewEmpty);
        viewEmpty.setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // isSale picks which of the two record labels the first item shows.
        if (isSale) {
            tvUnUseRecord.setText("上架记录");
        }
        else {
            tvUnUseRecord.setText("下架记录");
        }
        // A second call while the popup is open closes it. Because the field is static, this also
        // closes a popup opened by showWashSettingPop or by another helper instance.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            // The popup matches its parent in both dimensions and is created non-focusable.
            // Outside touch and a background drawable are set after it is shown.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
            popupWindow.showAsDropDown(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        return popupWindow;
    }

    /**
     * Follows the same toggle and dismissal rules as showMaintainSettingPop, with a fixed
     * wash-settings menu and no label switching.
     */
    public PopupWindow showWashSettingPop(View view, Activity mContext, View.OnClickListener onClickListener) {
        View contentView = mContext.getLayoutInflater()
                .inflate(R.layout.qd_popwindow_wash_setting, null, false);
        TextView tvWashSetting = contentView.findViewById(R.id.tvWashSetting);
        TextView tvAddShopDesc = contentView.findViewById(R.id.tvAddShopDesc);
        tvWashSetting.setOnClickListener(v -> {
            onClickListener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        tvAddShopDesc.setOnClickListener(v -> {
            onClickListener.onClick(v);
            if(popupWindow != null){
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        View viewEmpty = contentView.findViewById(R.id.viewEmpty);
        viewEmpty.setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
            popupWindow.showAsDropDown(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        return popupWindow;
    }

    /**
     * Shows itemList as a category list. A tap passes the list and the tapped item's category to
     * MaterialProductKt.setSelectedItem, hands the tapped item to the callback as an Object, and
     * then dismisses.
     */
    public Dialog showMaintianCategoryList(List<ShopProductCategory> itemList, OnWithObjResultClickListener onWithResultClickListener) {

        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View popView = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_category, null);
        RecyclerView recycleView = popView.findViewById(R.id.recycleView);

        MaterialCategoryAdapter adapter = new MaterialCategoryAdapter(itemList);
        GuiHelper.builder().initRecycleView2(mContext,recycleView,adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MaterialProductKt.setSelectedItem(itemList,adapter.getItem(position).getCategory());
            onWithResultClickListener.onResult(adapter.getItem(position));
            dialog.dismiss();
        });

        dialog.setContentView(popView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * Asks for a new project name. The confirm button stays disabled unless the trimmed text is
     * non-empty, so the callback only gets non-blank text. A null listener just closes the dialog.
     */
    public Dialog showNewProjectDialog( OnEidtResultListener onEidtResultListener) {

        final Dialog dialog = new Dialog(mContext, R.style.promptDialogWithKeyBord);
        View popView = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_new_project, null);

        EditText edtProject = popView.findViewById(R.id.edtProject);
        TextView tvConfirm = popView.findViewById(R.id.tvConfirm);
        // Starts disabled because the watcher only runs once the text changes.
        tvConfirm.setEnabled(false);

        edtProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so text made only of spaces still counts as empty.
                if (TextUtils.isEmpty(edtProject.getText().toString().trim())) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                    tvConfirm.setEnabled(false);
                }
                else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                    tvConfirm.setEnabled(true);
                }
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (onEidtResultListener != null) {
                onEidtResultListener.onResult(edtProject.getText().toString().trim());
            }
            dialog.dismiss();
        });

        dialog.setContentView(popView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

}
