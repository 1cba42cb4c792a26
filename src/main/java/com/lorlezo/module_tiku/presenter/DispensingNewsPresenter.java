/*
 * Supplies three fixed tab titles to the bound view whenever refresh runs.
 */
package com.lorlezo.module_tiku.presenter;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.module_tiku.contract.DispensingNewsContract;

public class DispensingNewsPresenter extends BasePresenter<DispensingNewsContract.View>
        implements DispensingNewsContract.Presenter {

    private String[] mTitles = {"实时信息","按院校搜索","按专业搜索"};

    @Override
    public void refresh() {
        // Hands over the field's own array, not a copy.
        mView.setTabData(mTitles);
    }
}
