/*
 * Drives the battery-saver screen. getAnim builds an RxJava stream that can count an Optimizing
 * percentage from 1 to 100 and then emits the estimated hours for a mode. getBatterModText fills
 * the three mode labels. Both take their estimates from convertBattery, which scales
 * App.Companion.getBatter() by a per-mode factor.
 */
package com.garvevio.clean.presenter;

import com.garvevio.clean.app.App;
import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.contract.Contract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PowerPresenter extends BasePresenter<Contract.PowerView> implements Contract.PowerP {
    @Override
    public void getAnim(boolean isclean, int model) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (isclean) {
                    // With isclean set, 100 steps of 20 ms take about two seconds before the
                    // estimate appears.
                    for (int i = 1; i < 101; i++) {

                        try {
                            Thread.sleep(20);
                            e.onNext("Optimizing\n" + i + " %");
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            // Disposed: the run stops.
                            return;
                        }
                    }
                }

                // The last item is the estimate with an h suffix; for example, batter 60 in mode 2
                // gives 60*15/60 = 15, shown as 15h.
                e.onNext(convertBattery(model) + "h");
                e.onComplete();
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread());
        getView().setAnim(observable);
    }



    @Override
    public void getBatterModText() {
        getView().setBatterModText(convertBattery(1) + " Hours", convertBattery(2) + " Hours", convertBattery(3) + " Hours");
    }

    public String convertBattery(int model) {
        int batter = App.Companion.getBatter();
        String text = "";
        // Integer division truncates, so batter 50 in mode 1 gives 500/60 = 8. Any mode other than
        // 1 to 3 returns an empty string.
        switch (model) {
            case 1:
                text = String.valueOf(batter * 10 / 60);
                break;
            case 2:
                text = String.valueOf(batter * 15 / 60);
                break;
            case 3:
                text = String.valueOf(batter * 25 / 60);
                break;

        }

        return text;
    }
}
