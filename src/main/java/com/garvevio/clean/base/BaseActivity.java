/*
 * Base for the app's activities. onCreate runs a fixed order of hooks that subclasses fill in.
 * Views are bound before initPresenter and initData, so both may use the bound fields, and the
 * presenter already holds this view when initData runs.
 */
package com.garvevio.clean.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;

/** Sets the layout, binds the views, attaches the presenter, then calls initData(). */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, so the bar is transparent before the layout first shows.
        if (isFullScreen()) BarUtils.transparentStatusBar(this);
        setContentView(getLayout());
        ButterKnife.bind(this);
        presenter = initPresenter();
        // A null presenter is allowed; getPresenter then returns null.
        if (presenter != null) presenter.attachView(this);
        initData();
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract int getLayout();

    protected abstract void initData();

    protected abstract P initPresenter();

    protected abstract boolean isFullScreen();
}
