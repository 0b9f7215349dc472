/*
 * Turns a byte count into text with two decimals and a 1024-based unit from Byte to TB, and
 * returns null for the value -1.
 */
package com.garvevio.clean.utils;

/**
 * 自动转换文件的大小的工具方法类
 */
public class SizeUtil {

    public static String getSize(long size) {
        double num = 0;
        int what = 0;
        // Only -1 gives null; any other negative value falls into the Byte case.
        if (size != -1) {
            if (size < 1024) {
                num = size;
                what = 0;
            } else if (size < 1024 * 1024) {
                num = size / 1024.0;
                what = 1;
            } else {
                what = 2;
                // Each pass divides by 1024 and stops once another division would drop under 1024.
                // E.g. 3221225472 bytes becomes 3145728, then 3072, so num = 3.0 and what = 3,
                // giving "3.00GB".
                while (size >= 1024 * 1024) {
                    size = size / 1024;
                    if ((size / 1024) < 1024) {
                        num = size / 1024.0;
                        break;
                    } else {
                        what++;
                        continue;
                    }

                }
            }
            String unit = null;
            switch (what) {
                case 0:
                    unit = "Byte";
                    break;
                case 1:
                    unit = "KB";
                    break;
                case 2:
                    unit = "MB";
                    break;
                case 3:
                    unit = "GB";
                    break;
                case 4:
                    unit = "TB";
                    break;
                // Sizes of 1024 TB and above get the ER unit.
                default:
                    unit = "ER";
                    break;
            }

            // String.format uses the default locale, so the decimal separator can be a comma.
            return String.format("%.2f", num) + unit;
        }
        return null;
    }

}
