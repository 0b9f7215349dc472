/*
 * Reads memory figures from MemoryUtils and passes each one straight to the speed view.
 */
package com.garvevio.clean.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.contract.Contract;
import com.garvevio.clean.utils.MemoryUtils;

public class SpeedPresenter extends BasePresenter<Contract.SpeedView> implements Contract.SpeedP {
    @Override
    public void getUsedRam() {
        getView().setUsedRam(MemoryUtils.getUsedPercentValue());
    }

    @Override
    public void getTotalRam() {

        getView().setTotalRam(MemoryUtils.getTotalRAM());
    }

    @Override
    public void getAnim() {
        getView().setAnim(MemoryUtils.getUsedMemory());
        // getAnim also stores the used memory as a long under speed_usedmem in the default SPUtils
        // store, unboxing the Long that getUsedMemoryLong returns.
        SPUtils.getInstance().put("speed_usedmem",MemoryUtils.getUsedMemoryLong().longValue());
    }
}
