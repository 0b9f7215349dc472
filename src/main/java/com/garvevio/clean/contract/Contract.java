/*
 * Pairs each screen's view interface with its presenter interface. A presenter's get method works
 * out a value and passes it to the matching set method on the view it holds. Main hands over the
 * pager pages and bottom tabs, and Speed hands over RAM texts. Power, Clean and VpsList hand over
 * Observables that the view subscribes to. Cpu gives app cache rows and a temperature, and Privacy
 * gives styled text. Scan and Vpn declare no calls on their views.
 */
package com.garvevio.clean.contract;

import android.text.SpannableStringBuilder;

import androidx.fragment.app.Fragment;

import com.garvevio.clean.base.BaseView;
import com.garvevio.clean.utils.widght.expandTab.ETab;
import com.garvevio.clean.view.adapter.vpn.GroupNode;
import com.garvevio.clean.view.bean.AppCacheData;
import com.garvevio.clean.view.bean.CleanData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface Contract {
    interface MainView extends BaseView {
        void setViewPager(List<Fragment> list);

        void setBottomTab(ArrayList<ETab> list);
    }

    interface MainP {
        void getViewPager();

        void getBottomTab();
    }

    interface SpeedView extends BaseView {
        void setUsedRam(String text);

        void setTotalRam(String text);

        void setAnim(String text);
    }

    interface SpeedP {
        void getUsedRam();

        void getTotalRam();

        void getAnim();
    }

    interface PowerView extends BaseView {
        void setAnim(Observable<String> ob);

        /**
         * Three texts, one per battery mode, in the order normal, ultra, extreme.
         */
        void setBatterModText(String normal, String ultra, String extreme);
    }

    interface PowerP {
        void getAnim(boolean isclean, int model);

        void getBatterModText();
    }

    interface CpuView extends BaseView {
        void setRecycleView(List<AppCacheData> list);

        void setAnim(int temperature);
    }

    interface CpuP {
        void getRecycleView();

        void getAnim();
    }

    interface CleanView extends BaseView {
        void setGarbageSize(Observable<CleanData> observable);

        /**
         * Gets the cleaning stream together with a total text to show beside it.
         */
        void cleanGarbage(Observable<CleanData> observable, String totol);
    }

    interface CleanP {
        void getGarbageSize();

        void getcleanGrabage();
    }

    interface PrivacyView extends BaseView {
        void setPrivacy(SpannableStringBuilder spanable);
    }

    interface PrivacyP {
        void getPrivacy();
    }

    interface ScanView extends BaseView {
    }

    interface ScanP {
    }

    interface VpnView extends BaseView {
    }

    interface VpnP {
        void getViewPager();
    }

    interface VpsListView extends BaseView {
        void setRecycleView(Observable<List<GroupNode>> observable);
    }

    interface VpsListP {
        void getRecycleView(boolean refresh);
    }
}
