/*
 * Shows a privacy page bundled in the app's assets in a WebView, using the activity_h5 layout, no
 * presenter and a window that isn't full screen.
 */
package com.garvevio.clean.view.activity;

import android.webkit.WebView;

import com.garvevio.clean.R;
import com.garvevio.clean.base.BaseActivity;
import com.garvevio.clean.base.BasePresenter;

/** The privacy policy page (a local asset). */
public class H5Activity extends BaseActivity {
    @Override
    protected void initData() {
        ((WebView) findViewById(R.id.webview)).loadUrl("file:///android_asset/privacy.html");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
