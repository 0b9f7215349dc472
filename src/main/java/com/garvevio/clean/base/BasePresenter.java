/*
 * Holds the one view a presenter reports to; attachView replaces any earlier one.
 */
package com.garvevio.clean.base;

public class BasePresenter<V extends BaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
