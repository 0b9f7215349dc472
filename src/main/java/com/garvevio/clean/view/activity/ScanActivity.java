/*
 * Full-screen activity backed by a ScanPresenter created in initPresenter. Its own setup only sets
 * the status bar to color_BG.
 */
package com.garvevio.clean.view.activity;

import com.blankj.utilcode.util.BarUtils;
import com.garvevio.clean.R;
import com.garvevio.clean.base.BaseActivity;
import com.garvevio.clean.contract.Contract;
import com.garvevio.clean.presenter.ScanPresenter;

public class ScanActivity extends BaseActivity<ScanPresenter> implements Contract.ScanView {
    @Override
    protected void initData() {
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_BG));
    }

    @Override
    public ScanPresenter initPresenter() {
        return new ScanPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
