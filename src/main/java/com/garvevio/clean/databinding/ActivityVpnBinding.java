/*
 * Holds the views of activity_vpn, found once by bind, and keeps the state text in step with the
 * view model's VPN state. setViewModel and setLifecycleOwner both call observe, which subscribes
 * only once both are set, so they may come in either order. LiveData then delivers the current
 * state, and each change after it, to stateObserver while the owner is at least started.
 */
package com.garvevio.clean.databinding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cleanfast.vpncore.base.VPN;
import com.garvevio.clean.R;
import com.garvevio.clean.view.activity.VpnActivity;
import com.garvevio.clean.vpn.VpnViewModel;

/**
 * Binds activity_vpn, the one data-bound layout. Once both the view model and the lifecycle owner
 * are set, the state text follows VpnActivity.getStateName(viewModel.vpnState) while the owner is
 * started.
 */
public final class ActivityVpnBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout adFrame;

  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final Chronometer count;

  @NonNull
  public final TextView state;

  @NonNull
  public final View vpsList;

  @Nullable
  private VpnViewModel mViewModel;

  /**
   * One observer instance, so repeated observe calls with the same owner add nothing; LiveData
   * refuses the same observer under a different owner.
   */
  private final Observer<VPN.VPNState> stateObserver;

  /**
   * Private: only bind creates a binding, after all five views were found.
   */
  private ActivityVpnBinding(@NonNull View rootView, @NonNull RelativeLayout adFrame,
      @NonNull LottieAnimationView anim, @NonNull Chronometer count, @NonNull TextView state,
      @NonNull View vpsList) {
    super(rootView);
    this.adFrame = adFrame;
    this.anim = anim;
    this.count = count;
    this.state = state;
    this.vpsList = vpsList;
    this.stateObserver = new Observer<VPN.VPNState>() {
      @Override
      public void onChanged(VPN.VPNState vpnState) {
        // LiveData dispatches on the main thread, so the TextView may be set here.
        state.setText(VpnActivity.getStateName(vpnState));
      }
    };
  }

  @Nullable
  public VpnViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable VpnViewModel viewModel) {
    mViewModel = viewModel;
    observe();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    observe();
  }

  private void observe() {
    LifecycleOwner owner = getLifecycleOwner();
    // With either one missing nothing is observed yet; the later setter completes it.
    if (owner != null && mViewModel != null) {
      mViewModel.getVpnState().observe(owner, stateObserver);
    }
  }

  /**
   * Looks up each required child by id, in order. The first one missing stops the search, and its
   * resource name is reported.
   */
  @NonNull
  public static ActivityVpnBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Labelled block: a missing view breaks out with id still holding the id that failed, so the
    // code after the block knows which one it was.
    missingId: {
      id = R.id.ad_frame;
      RelativeLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.anim;
      LottieAnimationView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = R.id.count;
      Chronometer count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.vps_list;
      View vpsList = ViewBindings.findChildViewById(rootView, id);
      if (vpsList == null) {
        break missingId;
      }

      return new ActivityVpnBinding(rootView, adFrame, anim, count, state, vpsList);
    }
    // getResourceName gives the full package:type/name form, e.g. ending in id/count when the
    // chronometer is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
