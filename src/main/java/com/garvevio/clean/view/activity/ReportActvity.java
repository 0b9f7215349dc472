/*
 * Shows a report whose title and text come from the launching intent. It counts visits in
 * preferences so that a single RatingEvent is posted, and it places one cached native ad from
 * AdFactory if any is waiting. Back finishes it and may call AdFactory.showConnect with
 * MainActivity, and onDestroy releases the event-bus registration and the ad.
 */
package com.garvevio.clean.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.garvevio.clean.Config;
import com.garvevio.clean.NativeEvent;
import com.garvevio.clean.R;
import com.garvevio.clean.RatingEvent;
import com.garvevio.clean.base.BaseActivity;
import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.factory.AdFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 清理完成界面
 */
public class ReportActvity extends BaseActivity {


    @BindView(R.id.content)
    TextView content;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_BG));
        // The intent must carry a Bundle under extal or this line throws. A missing string comes
        // back as null, and the concatenation below then shows the word null.
        String size = getIntent().getBundleExtra("extal").getString("clean_size");
        String title = getIntent().getBundleExtra("extal").getString("title");
        String extal_content = getIntent().getBundleExtra("extal").getString("content");
        toolbarTitle.setText(title);
        content.setText(size + extal_content);
        // report holds the count from before this visit, and the stored count is bumped at once.
        // Trace: visits read 0, 1, 2. On the third, 2 > 1 and rating still defaults to true, so
        // the event is posted and rating is set to false, which blocks every later post.
        int report = SPUtils.getInstance().getInt("report", 0);
        SPUtils.getInstance().put("report",report+1);
        LogUtils.d(report);
        // ask for a rating once, from the third report on
        if (report>1&&SPUtils.getInstance().getBoolean("rating",true)){
            SPUtils.getInstance().put("rating",false);
            EventBus.getDefault().post(new RatingEvent());
        }
        // Registration lets onReport receive NativeEvent posts; onDestroy unregisters.
        EventBus.getDefault().register(this);

        if (AdFactory.INSTANCE.getNativead().size() > 0) {
            LayoutInflater inflater =
                    (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.admob_small_native, null);
                ad_frame.addView(adView);
                // The first cached ad is removed from the shared list so a later screen does not
                // take the same one. It is kept in currentAd so onDestroy can destroy it.
                currentAd = AdFactory.INSTANCE.getNativead().get(0);
                AdFactory.INSTANCE.getNativead().remove(currentAd);
                AdFactory.INSTANCE.populateNativeAdView(currentAd, adView);
            } catch (Exception e) {
            }
        }
    }


    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_report;
    }


    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.ad_frame)
    RelativeLayout ad_frame;
    NativeAd currentAd;


    @Subscribe
    public void onReport(NativeEvent event){
        String loaction = event.getLoaction();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (currentAd!=null)currentAd.destroy();
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity first. Only when the EXTADSWITCH preference is true is
        // showConnect called, with MainActivity as its target class.
        super.onBackPressed();
        if (SPStaticUtils.getBoolean(Config.EXTADSWITCH, false)){
            AdFactory.INSTANCE.showConnect(this,MainActivity.class);
        }

    }
}
