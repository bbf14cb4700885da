/*
 * View and presenter contract for the wash card list. carwashList takes no arguments, and the view
 * gets a success flag, a message and WashCardListResp.WashCardsBean entries.
 */
package com.belvevia.formaintenance.activity.wash;

import com.belvevia.formaintenance.model.WashCardListResp;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

import java.util.List;

public interface WashHomeViewV4 {
    interface View extends IView {
        void carwashListResult(boolean result, String msg,List<WashCardListResp.WashCardsBean> washCardLists);
    }

    interface Presenter extends IPresenter {
        void carwashList();
    }
}
