/*
 * Builds the cache list for installed non-system apps. getAppInfos launches one coroutine per
 * package; each opens that package's context, sums its directories through getTotalCacheSize and
 * the recursive getFolderSize, formats the total with size, and adds an AppCacheData entry.
 * getTotalCacheSize also appends external cache paths to App.appCachePath, which getAppInfos
 * resets at the start of each scan.
 */
package com.garvevio.clean.utils.clean

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import com.blankj.utilcode.util.LogUtils
import com.garvevio.clean.app.App
import com.garvevio.clean.view.bean.AppCacheData
import java.io.File
import java.text.DecimalFormat
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AppInfoUtil {

    /**
     * 获取应用信息
     */

    @OptIn(DelicateCoroutinesApi::class)
    suspend fun getAppInfos(context: Context): MutableList<AppCacheData> {
        // Cleared first so paths from an earlier scan are not mixed with this one's.
        App.appCachePath = CopyOnWriteArrayList<String>()
        val localPackageManager: PackageManager = context.packageManager
        val paklist: List<PackageInfo> = localPackageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES)
        val appCache = mutableListOf<AppCacheData>()
        val jobList = mutableListOf<Job>()
        var job: Job? = null
        for (packageInfo in paklist) {
            job = GlobalScope.launch {
                val packageName = packageInfo.packageName
                val icon = packageInfo.applicationInfo.loadIcon(localPackageManager)
                val appName = packageInfo.applicationInfo.loadLabel(localPackageManager).toString()
                var cacheSize = ""
                // System apps get no entry at all; only apps without FLAG_SYSTEM are measured and
                // listed.
                if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM) {
                    try {
                        val context = context.createPackageContext(packageInfo.packageName, Context.CONTEXT_IGNORE_SECURITY)
                        // If the package context cannot be created, cacheSize stays an empty
                        // string but the entry is still added below.
                        cacheSize = size(getTotalCacheSize(Objects.requireNonNull(context)))
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    try {
                        // the jobs run in parallel, so adds to the shared list are serialized
                        synchronized(appCache) {
                            appCache.add(AppCacheData(icon, appName, cacheSize, false, packageName = packageName))
                        }
                    } catch (e: Exception) {

                    }
                }
            }
            jobList.add(job)
        }
        // Joining every job makes the returned list complete; entries appear in completion order,
        // not package order.
        jobList.forEach {
            it.join()
        }
        return appCache
    }


    /**
     * 获取某个app的缓存
     */
    fun getTotalCacheSize(context: Context): Long {
        var cacheSize = getFolderSize(context.cacheDir)
        cacheSize += getFolderSize(context.filesDir)
        // External cache and files directories count only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            cacheSize += getFolderSize(context.externalCacheDir)
            App.appCachePath.add("" + context.externalCacheDir)
            LogUtils.d(context.externalCacheDir)
            cacheSize += getFolderSize(context.getExternalFilesDir(""))
        }

        return cacheSize
    }


    /**
     * 获取指定目录的大小
     */
    @JvmStatic
    fun getFolderSize(dir: File?): Long {
        var size = 0L
        dir?.run {
            // Files that are not directories, or cannot be listed, give null here and count as
            // zero.
            val files: Array<File>? = this.listFiles()
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    // Subdirectories recurse, so the total covers the whole tree under dir.
                    if (file.isDirectory) size += getFolderSize(file) else size += file.length()
                }
            }
        }
        return size
    }

    /**
     * 返回单位和Size
     *
     * @param size Byte
     */
    @JvmStatic
    fun size(size: Long): String {
        val kb: Long = 1024
        val mb = kb * 1024
        val gb = mb * 1024
        return when {
            // Example: 1572864 bytes gives 0 for the GB test and 1 for the MB test, so the result
            // is "1.5MB".
            size / gb > 0 -> {
                (DecimalFormat("#.##").format(size.toFloat() / gb.toFloat()) + "GB")
            }
            size / mb > 0 -> {
                (DecimalFormat("#.##").format(size.toFloat() / mb.toFloat()) + "MB")
            }
            // Integer division truncates here, so 1536 bytes shows as "1KB".
            size / kb > 0 -> {
                ("" + size / kb + "KB")
            }
            else -> {
                ("" + size + "B")
            }
        }
    }
}
