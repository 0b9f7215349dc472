// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: asks the
// system for permissions through the fragment's activity and emits true only when all are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;

public class RxPermissions {
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(String... permissions) {
        if (granted(permissions)) {
            return Observable.just(true);
        }
        // Registers with the activity's result registry at each subscription, under a key unique
        // to the emitter, where the library asks through a hidden fragment instead.
        return Observable.create(emitter -> {
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = fragment.requireActivity().getActivityResultRegistry().register(
                    "rxpermissions" + System.identityHashCode(emitter),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        emitter.onNext(granted(permissions));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }

    private boolean granted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
