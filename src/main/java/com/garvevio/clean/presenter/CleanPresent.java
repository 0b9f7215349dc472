/*
 * Builds two RxJava streams of CleanData snapshots for the clean view. The scan stream grows four
 * running byte totals, and the clean stream deletes files and counts those totals back down. Both
 * streams do their work on a new thread and deliver on the Android main thread, and nothing runs
 * until the view subscribes. The four long fields are shared, so the clean stream starts from
 * whatever the last scan left. A scan within six hours of the saved cleen_time stops early with
 * small totals.
 */
package com.garvevio.clean.presenter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.garvevio.clean.app.App;
import com.garvevio.clean.base.BasePresenter;
import com.garvevio.clean.contract.Contract;
import com.garvevio.clean.utils.RandomUtil;
import com.garvevio.clean.utils.clean.AppInfoUtil;
import com.garvevio.clean.view.bean.CleanData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class CleanPresent extends BasePresenter<Contract.CleanView> implements Contract.CleanP {
    /**
     * These are running byte totals for app caches, residual, temporary and APK garbage, and every
     * CleanData carries a snapshot of all four.
     */
    long cache = 0;
    long residual = 0;
    long temoirary = 0;
    long garbage = 0;

    @Override
    public void getGarbageSize() {
        cache = 0;
        residual = 0;
        temoirary = 0;
        garbage = 0;
        long last = SPUtils.getInstance().getLong("cleen_time", 0L);
        // now is in seconds, so the six-hour window (21600) assumes cleen_time is in seconds too;
        // the default 0 never falls inside the window.
        long now = System.currentTimeMillis() / 1000;
        Observable observable = Observable.create(new ObservableOnSubscribe<CleanData>() {
            @Override
            public void subscribe(ObservableEmitter<CleanData> e) throws Exception {

                if (App.appCachePath != null && App.appCachePath.size() > 0) {
                    for (String path : App.appCachePath) {

                        // Inside the window a path only adds RandomUtil.createInt(50, 500), and
                        // its folder is not measured.
                        if (last + 6 * 60 * 60 > now) {
                            cache += RandomUtil.createInt(50, 500);
                            e.onNext(new CleanData(cache, residual, temoirary, garbage,path));
                            Thread.sleep(10);
                            continue;
                        }
                        // Outside the window the folder is measured, a random amount is added on
                        // top, and the path travels in the CleanData.
                        cache += AppInfoUtil.getFolderSize(new File(path)) + RandomUtil.createInt(50, 500);
                        Thread.sleep(10);
                        e.onNext(new CleanData(cache, residual, temoirary, garbage,path));

                    }

                }
                long dest = 0;
                long add = 0;

                // 六小时之内取比较干净的数据。
                if (last + 6 * 60 * 60 > now) {
                    // Inside the window residual climbs to at most 28800 in steps of 1500, which
                    // is about 20 emissions. Otherwise it climbs to at least 20971520 in 300 KiB
                    // steps: 20971520 / 307200 gives 69 steps, about 0.7 s at 10 ms each.
                    dest = RandomUtil.createLong(1520, 28800);
                    add = 1500;
                } else {
                    dest = RandomUtil.createLong(20971520, 52410000);
                    add = 300 * 1024;
                }

                residual = 0;
                // The value is emitted before it is incremented, so the last emitted value is
                // below dest while the field itself ends at or past dest.
                while (residual < dest) {
                    e.onNext(new CleanData(cache, residual, temoirary, garbage,""));
                    Thread.sleep(10);
                    residual += add;
                }
                // Recent scans stop here, and temoirary and garbage stay at 0 from the reset.
                if (last + 6 * 60 * 60 > now) {
                    e.onComplete();
                    return;
                }

                temoirary = 0;
                // The bound is redrawn on every check, so the loop ends the first time the current
                // value reaches a fresh draw between 10 and 30 MiB.
                while (temoirary < RandomUtil.createLong(10 * 1024 * 1024, 30 * 1024 * 1024)) {
                    e.onNext(new CleanData(cache, residual, temoirary, garbage, ""));
                    Thread.sleep(10);
                    temoirary += 300 * 1024;
                }

                // Sizes of .apk files in the downloads folder are summed, and every listed file,
                // APK or not, triggers an emission.
                List<File> list = FileUtils.listFilesInDir(PathUtils.getExternalDownloadsPath());
                for (File file : list) {
                    String name = file.getName();
                    if (name.endsWith(".apk")) {
                        garbage += file.length();
                    }
                    e.onNext(new CleanData(cache, residual, temoirary, garbage,""));

                }
                // After this reset, the final garbage value comes from the counter loop below
                // rather than from the APK sum.
                garbage = 0;

                // This uses the same redrawn-bound scheme as temoirary, between 1 and 10 MiB in
                // 300 KiB steps.
                while (garbage < RandomUtil.createLong(1 * 1024 * 1024, 10 * 1024 * 1024)) {
                    e.onNext(new CleanData(cache, residual, temoirary, garbage,""));
                    Thread.sleep(10);
                    garbage += 300 * 1024;
                }
                e.onComplete();


            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread());
        // The stream is cold, so the view's subscription is what starts the scan.
        getView().setGarbageSize(observable);

    }

    /**
     * Deletes each cached path and the .apk files in downloads, and counts the residual, temporary
     * and garbage totals left by the last scan down to zero.
     */
    @Override
    public void getcleanGrabage() {
        Observable observable = Observable.create(new ObservableOnSubscribe<CleanData>() {
            @Override
            public void subscribe(ObservableEmitter<CleanData> e) throws Exception {
                if (App.appCachePath != null && App.appCachePath.size() > 0) {

                    for (String path : App.appCachePath) {
                        // cache is zeroed inside the loop, so every emission from here on reports
                        // a cache total of 0.
                        cache=0;
                        Thread.sleep(21);
                        FileUtils.delete(path);
                        e.onNext(new CleanData(cache, residual, temoirary, garbage,""));

                    }

                }
                while (residual > 0) {

                    // Once 1 MiB + 1 KiB or less remains, the value snaps to 0, a final 0 is
                    // emitted, and the loop ends. For example, 1,000,000 left emits 0 rather than
                    // a partial step.
                    if (residual <= 1024+1024*1024) {
                        residual = 0;
                    }
                    e.onNext(new CleanData(cache, residual, temoirary, garbage,""));
                    Thread.sleep(10);
                    // Math.max keeps the total from going below zero.
                    residual = Math.max(0, residual - 300 * 1024);
                }

                while (temoirary > 0) {
                    if (temoirary <= 1024+1024*1024) {
                        temoirary = 0;
                    }
                    e.onNext(new CleanData(cache, residual, temoirary, garbage,""));
                    Thread.sleep(10);
                    temoirary = Math.max(0, temoirary - 300 * 1024);

                }

                // Only names ending in .apk are deleted, but other files still produce an
                // emission.
                List<File> list = FileUtils.listFilesInDir(PathUtils.getExternalDownloadsPath());
                for (File file : list) {
                    String name = file.getName();
                    if (name.endsWith(".apk")) {
                        FileUtils.delete(file);
                    }
                    e.onNext(new CleanData(cache, residual, temoirary, garbage,""));

                }


                while (garbage > 0) {
                    if (garbage <= 1024+1024*1024) {
                        garbage = 0;
                    }
                    e.onNext(new CleanData(cache, residual, temoirary, garbage,""));
                    Thread.sleep(10);
                    // Garbage counts down in 400 KiB steps, faster than residual and temoirary.
                    garbage = Math.max(0, garbage - 400 * 1024);

                }
                e.onComplete();

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread());
        // The label size is computed now, from the scan's totals, before the stream runs and
        // zeroes them.
        getView().cleanGarbage(observable, AppInfoUtil.size(cache+residual+temoirary+garbage));
    }
}
