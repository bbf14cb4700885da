package com.belvevia.formaintenance.module.personal.tech;

import android.view.View;

import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener;
import com.belvevia.formaintenance.persenter.BasePresenterV4;
import com.belvevia.formaintenance.persenter.BaseViewV4;
import com.belvevia.formaintenance.v4.base.BaseFragmentV4;

import org.jetbrains.annotations.Nullable;

public class ReplaceFragmentV4 extends BaseFragmentV4<BaseViewV4.Presenter> {
    @Nullable
    @Override
    public BaseViewV4.Presenter createPresenter() {
        return new BasePresenterV4();
    }

    protected AddingSetFragmentListener addingSetFragmentListener;

    public void setAddingSetFragmentListener(AddingSetFragmentListener addingSetFragmentListener) {
        this.addingSetFragmentListener = addingSetFragmentListener;
    }

    /**
     * A view of this screen's layout by id (the screen's view must exist).
     */
    public <T extends View> T findViewById(int id) {
        return requireView().findViewById(id);
    }
}
