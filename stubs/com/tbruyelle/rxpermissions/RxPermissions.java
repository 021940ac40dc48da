/*
 * Stand-in for com.tbruyelle.rxpermissions.RxPermissions (its RxJava 1 version is not served here;
 * RxJava 1.3.8 is). Written from its callers: getInstance(context).request(permissions...) gives an
 * rx.Observable<Boolean>, true when every permission is granted. The answer is the platform's: the
 * current grant state, and where the context is an activity and something is not granted, the
 * system is asked (requestPermissions through the activity's result registry) and its result answers.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private static int sRequestCount;
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(String... permissions) {
        if (isGranted(permissions)) {
            return Observable.just(true);
        }
        ActivityResultRegistryOwner owner = findRegistryOwner(mContext);
        if (owner == null) {
            return Observable.just(false);
        }
        final AsyncSubject<Boolean> answer = AsyncSubject.create();
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = owner.getActivityResultRegistry().register("rxpermissions#" + (sRequestCount++),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        boolean granted = !result.isEmpty();
                        for (Boolean one : result.values()) {
                            granted &= one;
                        }
                        answer.onNext(granted);
                        answer.onCompleted();
                    }
                });
        launcher[0].launch(permissions);
        return answer;
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static ActivityResultRegistryOwner findRegistryOwner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ActivityResultRegistryOwner) {
                return (ActivityResultRegistryOwner) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
