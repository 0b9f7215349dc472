/*
 * Full-screen activity with no presenter that plays the bundled Lottie asset anim/cpu.json in the
 * view bound from its layout, then stops.
 */
package com.garvevio.clean.view.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.garvevio.clean.R;
import com.garvevio.clean.base.BaseActivity;
import com.garvevio.clean.base.BasePresenter;

public class AnimActvivty extends BaseActivity {
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @Override
    protected void initData() {
        // Repeat count 4 adds four replays after the first run, so the animation plays five times
        // in all before it stops.
        animationView.setRepeatCount(4);
        animationView.setAnimation("anim/cpu.json");
        animationView.playAnimation();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.actvivty_anim;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
