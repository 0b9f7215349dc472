/*
 * Presenter for the scan view that adds nothing beyond BasePresenter.
 */
package com.garvevio.clean.presenter;

import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.contract.Contract;

public class ScanPresenter extends BasePresenter<Contract.ScanView> implements Contract.ScanP {
}
