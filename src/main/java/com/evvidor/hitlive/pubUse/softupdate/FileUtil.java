/*
 * Helpers for the update download and for cache sizes: they give the installer's path, turn a
 * button into an install trigger, sum and format byte sizes, and delete folder contents
 * recursively.
 */
package com.evvidor.hitlive.pubUse.softupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    private static final String APK_NAME = "update.apk";

    /**
     * 创建下载目录, 返回安装包的路径
     */
    public static String setMkdir(Context context) {
        // External app storage can be unavailable and return null, so the internal files folder is
        // used instead.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is fixed, so each download overwrites the previous package at the same path.
        return new File(dir, APK_NAME).getAbsolutePath();
    }

    /**
     * 安装按钮: 点击后打开下载好的安装包
     */
    public static void installFuction(final Context context, Button button) {
        button.setText("安装");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The path is worked out again at click time, so it matches where setMkdir placed
                // the download.
                intent.setDataAndType(Uri.fromFile(new File(setMkdir(context))),
                        "application/vnd.android.package-archive");
                // NEW_TASK lets a non-activity context, such as the application, start the
                // installer.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 文件或目录的大小(字节)
     */
    public static long getFileSize(File file) {
        // A missing path counts as 0 bytes; folders are summed recursively over all nested files.
        if (!file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when the folder cannot be read, and that folder then adds 0.
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * 转换文件大小, e.g. 1536 -> "1.50KB"
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1536 is under 1048576, so 1536/1024.0 = 1.5 gives "1.50KB"; exactly 1024 gives
        // "1.00KB".
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 删除目录下的文件; deleteThisPath 为 true 时连目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always removed, subfolders included, whatever deleteThisPath
                    // says.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // A plain file is deleted in any case; a folder itself goes only when deleteThisPath is
        // true. So ("cache", false) empties cache but keeps it.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
