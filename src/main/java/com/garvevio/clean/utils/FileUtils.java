/*
 * Stores and reads strings in app-private files, encrypted with EncryptUtil under one fixed
 * password, so readFileData can decode only what writeFileData wrote. It also creates an empty
 * file at a path when none exists. Read and write failures are printed, not rethrown.
 */
package com.garvevio.clean.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File操作
 */
public class FileUtils {


    public static void writeFileData(Context context, String fileName, String message) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // The same password literal appears in readFileData; changing one without the other
            // makes stored files unreadable.
            byte[] bytes = EncryptUtil.encrypt(message, "ENCRYPTION_KEY");
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFileData(Context context, String fileName) {
        String result = "";
        try {
            FileInputStream fin = context.openFileInput(fileName);
            // available() is taken as the whole file length and read in one call. If decryption
            // returns null, the String constructor throws, and the method returns the empty
            // result.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            buffer = EncryptUtil.decrypt(buffer, "ENCRYPTION_KEY");
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }





    /** 创建文件，如果文件存在，则不创建。不存在，则会创建这个文件。 */
    public static void CreateFile(String filepath) throws IOException {
        File file = new File(filepath);
        // An existing file is left as it is; createNewFile throws IOException when the parent
        // directory does not exist.
        if(!file.exists()){
            file.createNewFile();
        }
    }





}
