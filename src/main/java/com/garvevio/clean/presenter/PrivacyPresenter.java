/*
 * Builds the privacy notice for the privacy view: a fixed sentence followed by a grey, clickable
 * policy phrase that opens H5Activity when tapped.
 */
package com.garvevio.clean.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.contract.Contract;
import com.garvevio.clean.view.activity.H5Activity;

public class PrivacyPresenter extends BasePresenter<Contract.PrivacyView> implements Contract.PrivacyP {


    @Override
    public void getPrivacy() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder( "4. Full details about the data we collect and how we process it are available in our");
        // The phrase starts with a space so it does not run into the last word of the sentence.
        SpannableString privace = new SpannableString(" Pricacy Policy.");
        // The click span covers the whole phrase. Android delivers span clicks only when the
        // TextView has a movement method such as LinkMovementMethod.
        privace.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The Activity is started from the tapped view's own context.
                widget.getContext().startActivity(new Intent(widget.getContext(), H5Activity.class));
            }
        },0,privace.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span sets the whole phrase to grey.
        privace.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),0,privace.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(privace);


        getView().setPrivacy(spannableString);


    }

}
