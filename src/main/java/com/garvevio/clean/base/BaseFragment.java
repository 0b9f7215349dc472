/*
 * Base for the app's fragments, running the same hook order on every onCreateView: inflate, bind,
 * create and attach the presenter, then initData. Because it runs on each view creation, a
 * fragment whose view is rebuilt gets a new presenter and another initData call. initData runs
 * before the view is returned, so it must not rely on the view being attached yet.
 */
package com.garvevio.clean.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

/** Inflates the layout, binds the views, attaches the presenter, then calls initData(). */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    private P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        presenter = initPresenter();
        if (presenter != null) presenter.attachView(this);
        initData();
        return view;
    }

    public P getPresenter() {
        return presenter;
    }

    /** The host activity, or null when detached. */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    protected abstract int getLayout();

    protected abstract void initData();

    protected abstract P initPresenter();
}
