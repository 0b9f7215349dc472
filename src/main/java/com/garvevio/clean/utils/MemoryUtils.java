/*
 * Reports device RAM and external storage figures as display strings or numbers. RAM comes from
 * ActivityManager.MemoryInfo and /proc/meminfo, storage from StatFs on the external storage
 * directory, and byte counts are turned into text with Android's Formatter. Every method uses the
 * static context copied from App, so App.context must be set before this class is first loaded.
 */
package com.garvevio.clean.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.garvevio.clean.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {
    /**
     * Copied once when the class is initialized; later changes to App.context are not seen here.
     */
    public static Context context=App.context;


    /**获得系统总内存
     * @return
     */
    public static String getTotalRAM(){
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        // totalMem is in bytes; Formatter picks the unit from that count.
        long total = info.totalMem;
        return Formatter.formatFileSize(context,  total);
    }



    /**获得当前系统内存使用百分比
     * @return
     */
    public static String getUsedPercentValue(){
        long totalMemorySize = 0;
        long availableSize = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 2048);
            // Only the first line of /proc/meminfo is read, and it is expected to hold MemTotal.
            // If the label is missing, indexOf gives -1 and substring throws, which the
            // IOException handler does not catch.
            String memoryLines = br.readLine();
            String subMemoryLine = memoryLines.substring(memoryLines.indexOf("MemTotal:"));
            br.close();
            // Stripping every non-digit leaves the kilobyte count, e.g. "MemTotal: 3809012 kB"
            // gives 3809012.
            totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+",""));//这里的返回的就是KB
            // availMem is in bytes, so dividing by 1024 puts both values in kilobytes before the
            // ratio.
            availableSize = getAvailableMemory(context) / 1024;

        } catch (IOException e) {
            e.printStackTrace();
            // On read failure the text "null" is returned, not a null reference.
            return "null";
        }
        // Percentage in use, truncated: 4000000 KB total with 1000000 KB available gives 0.75 *
        // 100 = 75, returned as "75%".
        return (int) ((totalMemorySize - availableSize)/(float)totalMemorySize * 100) + "%";
    }
    //获得当前剩余系统内存
    private static long getAvailableMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        // Bytes the system reports as available.
        return info.availMem;
    }



    /**
     * 获取系统当前已使用内存
     */
    public static String getUsedMemory(){
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        long total = info.totalMem;//总共内存
        long free = info.availMem;//剩余可用
        // Used memory is total minus available, in bytes, e.g. 8 GB total with 3 GB available
        // gives 5 GB.
        long use=total-free;
        return formateFileSize(context.getApplicationContext(), use);
    }

    /**
     * 通过long的形式得到系统当前已使用内存
     * @return
     */
    public static Long getUsedMemoryLong(){
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        long total = info.totalMem;//总共内存
        long free = info.availMem;//剩余可用
        // Same figure as getUsedMemory, returned as raw bytes instead of formatted text.
        return total-free;
    }





    /**
     * 获取rom总大小
     *
     * @return
     */
    public static String getROMTotalSize() {
        File dir = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(dir.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Both factors are long, so the product does not overflow int on large volumes, e.g.
        // 4096-byte blocks times 1000000 blocks gives 4096000000 bytes.
        return formateFileSize(context,blockSize * totalBlocks);
    }

    /**
     * 获取rom剩余大小
     *
     * @return
     */
    public static String getROMAvailableSize() {
        File dir = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(dir.getPath());
        long blockSize = stat.getBlockSize();
        // Counts only blocks available to apps, which can be fewer than all free blocks.
        long availableBlocks = stat.getAvailableBlocks();
        return formateFileSize(context,blockSize * availableBlocks);
    }


    /**
     * Used by the RAM and storage methods above to turn a byte count into text.
     */
    public static String formateFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }





}
