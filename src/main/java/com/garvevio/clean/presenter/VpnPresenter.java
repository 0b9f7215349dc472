/*
 * Presenter for the VPN view, whose getViewPager performs no work.
 */
package com.garvevio.clean.presenter;

import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.contract.Contract;

public class VpnPresenter extends BasePresenter<Contract.VpnView> implements Contract.VpnP {
    @Override
    public void getViewPager() {
    }
}
