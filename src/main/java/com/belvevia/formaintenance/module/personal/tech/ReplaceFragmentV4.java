package com.belvevia.formaintenance.module.personal.tech;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvevia.formaintenance.R;

import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener;
import com.belvevia.formaintenance.persenter.BasePresenterV4;
import com.belvevia.formaintenance.persenter.BaseViewV4;
import com.belvevia.formaintenance.v4.base.BaseFragmentV4;

import org.jetbrains.annotations.Nullable;

/**
 * Base for technician screens, with a plain BasePresenterV4 and a listener that the caller sets.
 */
public class ReplaceFragmentV4 extends BaseFragmentV4<BaseViewV4.Presenter> {
    @Nullable
    @Override
    public BaseViewV4.Presenter createPresenter() {
        return new BasePresenterV4();
    }

    /**
     * Null until setAddingSetFragmentListener is called.
     */
    protected AddingSetFragmentListener addingSetFragmentListener;

    public void setAddingSetFragmentListener(AddingSetFragmentListener addingSetFragmentListener) {
        this.addingSetFragmentListener = addingSetFragmentListener;
    }

    /**
     * A view of this screen's layout by id (the screen's view must exist).
     */
    public <T extends View> T findViewById(int id) {
        // requireView throws IllegalStateException before onCreateView or after onDestroyView.
        return requireView().findViewById(id);
    }

    /**
     * The field under an open popup shows the selected background while the popup is up
     * (show true) and the normal one again once it is dismissed (show false).
     */
    public void SetPopupTextBg(View view, boolean show) {
        view.setBackgroundResource(show ? R.drawable.qd_bg_item_click_select : R.drawable.qd_bg_item_click_normal);
    }

    /**
     * Closes the soft keyboard of the activity's focused view (before a popup picker opens).
     */
    public void hideKeyboard(@Nullable Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives a window token to close the keyboard
        // with.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
