/*
 * Shows the outcome of a VPN connection. Country, server name, flag and a success or failure icon
 * come from the launching intent, and live byte totals arrive through VPN.ByteCountListener. Like
 * ReportActvity, it takes one cached native ad from AdFactory and may call showConnect on back,
 * here with VpnActivity. onDestroy undoes both registrations and destroys the ad.
 */
package com.garvevio.clean.view.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.cleanfast.vpncore.VpnListener;
import com.cleanfast.vpncore.base.VPN;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.garvevio.clean.Config;
import com.garvevio.clean.NativeEvent;
import com.garvevio.clean.R;
import com.garvevio.clean.base.BaseActivity;
import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.factory.AdFactory;
import com.garvevio.clean.utils.SizeUtil;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VpnReportActivity extends BaseActivity implements VPN.ByteCountListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.flag)
    ImageView flag;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.state)
    ImageView state;
    @BindView(R.id.down_data)
    TextView downData;
    @BindView(R.id.up_data)
    TextView upData;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.ad_frame)
    RelativeLayout ad_frame;
    NativeAd currentAd;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_BG));
        // A Bundle under extal is required or this line throws. state defaults to false, which
        // selects the failure icon.
        String country_text = getIntent().getBundleExtra("extal").getString("country");
        String name_text = getIntent().getBundleExtra("extal").getString("name");
        String flag_text = getIntent().getBundleExtra("extal").getString("flag");
        Boolean state_bool = getIntent().getBundleExtra("extal").getBoolean("state", false);
        // Both registrations are undone in onDestroy; left in place, VpnListener would keep
        // calling a finished activity.
        VpnListener.INSTANCE.addByteCountListener(this);
        EventBus.getDefault().register(this);
        if (!state_bool) {
            state.setImageResource(R.drawable.ic_i_fail);
        } else {
            state.setImageResource(R.drawable.ic_vpn_open);
        }

        AssetManager assetManager = getAssets();
        Bitmap bitmap = null;
        try {

            // The flag code is upper-cased into an asset path, so de becomes country/DE.webp. A
            // missing file throws IOException, which is printed, leaving bitmap null and the flag
            // view unchanged.
            if (flag_text != null) {
                LogUtils.d("country/" + flag_text.toUpperCase() + ".webp");
                InputStream inputStream = assetManager.open("country/" + flag_text.toUpperCase() + ".webp");
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            Glide.with(this).load(bitmap).into(flag);
        }

        country.setText(country_text);
        name.setText(name_text);

        // This uses the same ad hand-off as ReportActvity: the first cached ad leaves the shared
        // list and is kept in currentAd for onDestroy. Any failure while inflating or populating
        // is swallowed.
        if (AdFactory.INSTANCE.getNativead().size() > 0) {
            try {
                LayoutInflater inflater =
                        (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.admob_small_native, null);
                ad_frame.addView(adView);
                currentAd = AdFactory.INSTANCE.getNativead().get(0);
                AdFactory.INSTANCE.getNativead().remove(currentAd);
                AdFactory.INSTANCE.populateNativeAdView(currentAd, adView);


            } catch (Exception e) {
            }
        }


    }


    @Override
    protected int getLayout() {
        return R.layout.activity_vpnreport;
    }


    @Override
    protected boolean isFullScreen() {
        return false;
    }


    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }


    @Override
    public void onByteCountChange(long in, long out, long deltaIn, long deltaOut) {
        // Posting to upData runs the update on the UI thread, whatever thread delivered the
        // counts. The null checks cover fields that unbinding may clear before the runnable runs.
        // The running totals out and in are formatted by SizeUtil.
        this.upData.post(new Runnable() {
            @Override
            public void run() {
                if (upData != null) {
                    upData.setText(SizeUtil.getSize(out));
                }
                if (downData != null) {
                    downData.setText(SizeUtil.getSize(in));
                }
            }
        });

    }

    @Subscribe
    public void onReport(NativeEvent event) {
        String loaction = event.getLoaction();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VpnListener.INSTANCE.removeByteCountListener(this);
        if (currentAd != null) currentAd.destroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes first. When EXTADSWITCH is true, showConnect is called with VpnActivity
        // as its target class.
        super.onBackPressed();
        if (SPStaticUtils.getBoolean(Config.EXTADSWITCH, false)) {
            AdFactory.INSTANCE.showConnect(this, VpnActivity.class);
        }
    }
}
