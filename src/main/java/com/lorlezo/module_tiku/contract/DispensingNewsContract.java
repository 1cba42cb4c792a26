/*
 * Declares a view that receives tab titles and a presenter typed to that view.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;

public interface DispensingNewsContract {

    interface View extends IBaseView {

        void setTabData(String[] titles);
    }

    /**
     * Adds nothing beyond IPresenter.
     */
    interface Presenter extends IPresenter<View> {


    }

}
