/*
 * Shows privacy text supplied by PrivacyPresenter and offers agree or close. initData asks the
 * presenter for the text, which comes back through setPrivacy as a SpannableStringBuilder.
 * Agreeing stores isFirst as false, opens StartActivity and finishes, while closing just finishes.
 */
package com.garvevio.clean.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvevio.clean.R;
import com.garvevio.clean.app.App;
import com.garvevio.clean.base.BaseActivity;
import com.garvevio.clean.contract.Contract;
import com.garvevio.clean.presenter.PrivacyPresenter;

import me.codeboy.android.aligntextview.AlignTextView;

public class PrivacyActivity extends BaseActivity<PrivacyPresenter> implements Contract.PrivacyView {


    @BindView(R.id.privacy_content)
    AlignTextView privacyContent;
    @BindView(R.id.gogo)
    TextView privacyLink;

    @Override
    protected void initData() {
        // The text is not returned here; the presenter delivers it by calling setPrivacy on this
        // view.
        getPresenter().getPrivacy();


    }

    @Override
    public PrivacyPresenter initPresenter() {

        return new PrivacyPresenter();
    }


    @Override
    public void setPrivacy(SpannableStringBuilder spanable) {
        // The privacy text goes into privacyLink, not privacyContent. LinkMovementMethod makes its
        // clickable spans respond to taps, and the transparent highlight hides the tap background.
        privacyLink.setText(spanable);
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        privacyLink.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_privacy;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @OnClick(R.id.shut_down)
    public void onShutDown() {
        // Leaves without touching isFirst, so the agreement stays unrecorded.
        finish();
    }

    @OnClick(R.id.agree_privacy)
    public void onClick() {
        // The flag is written before StartActivity starts, and finish removes this screen so that
        // back from StartActivity does not return to it.
        App.spUtils.put("isFirst", false);
        startActivity(new Intent(this, StartActivity.class));
        finish();

    }
}
