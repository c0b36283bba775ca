/*
 * Downloads one URL in parallel. First it reads the length and sizes the target file. Then it
 * starts threadNum threads, each fetching its byte range and writing at that offset into the same
 * file. The stopping and failed flags are shared: setting either ends every thread's read loop.
 * The first failure posts one dismiss-and-toast to the handler. doDownload makes its length
 * request on the calling thread.
 */
package com.evvidor.hitlive.pubUse.softupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnovan.base.utils.ToastTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载: the file is split into threadNum ranges, each fetched with an HTTP Range request
 * and written at its offset. Progress goes to the handler as message 1 with "index" (thread),
 * "step" (bytes that thread has written) and "fileLength".
 */
public class MtDownloader {

    /**
     * Set from outside to end all read loops; it also silences the failure toast.
     */
    public volatile boolean stopping = false;

    private String downUrl;
    private int threadNum;
    private String savePath;
    private Handler handler;
    private Context context;
    private Dialog dialog;
    private int fileLength;
    /**
     * Volatile so the first thread to fail stops the others at their next read.
     */
    private volatile boolean failed = false;

    public MtDownloader(String downUrl, int threadNum, String savePath, Handler handler, Context context, Dialog dialog) {
        this.downUrl = downUrl;
        this.threadNum = threadNum;
        this.savePath = savePath;
        this.handler = handler;
        this.context = context;
        this.dialog = dialog;
    }

    public void doDownload() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            // getContentLength is -1 when the server sends no length, and that case is treated as
            // a failure.
            fileLength = conn.getContentLength();
            conn.disconnect();
            if (fileLength <= 0) {
                downloadFailed();
                return;
            }
            // Pre-sizing the file lets each thread seek to its offset and write without growing
            // the file.
            RandomAccessFile raf = new RandomAccessFile(savePath, "rw");
            try {
                raf.setLength(fileLength);
            } finally {
                raf.close();
            }

            // Example: 10 bytes with 3 threads gives block 3 and ranges 0-2, 3-5 and 6-9; the last
            // range takes the remainder.
            int block = fileLength / threadNum;
            for (int i = 0; i < threadNum; i++) {
                DownloadBean bean = new DownloadBean();
                bean.index = i;
                bean.starPos = i * block;
                bean.endPos = (i == threadNum - 1) ? fileLength - 1 : (i + 1) * block - 1;
                bean.amount = 0;
                new DownloadThread(bean).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            downloadFailed();
        }
    }

    private class DownloadThread extends Thread {
        private DownloadBean bean;

        DownloadThread(DownloadBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                conn = (HttpURLConnection) new URL(downUrl).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                conn.setRequestProperty("Range", "bytes=" + bean.starPos + "-" + bean.endPos);
                // Only 206 Partial Content is accepted. A full 200 body written at this range's
                // offset would corrupt the file.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("range not served: " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                // Each thread opens its own RandomAccessFile. The ranges do not overlap, so the
                // writes never collide.
                raf = new RandomAccessFile(savePath, "rw");
                raf.seek(bean.starPos);
                byte[] buffer = new byte[16 * 1024];
                int len;
                // Both flags are checked before each read, so a stop or a failure ends the loop
                // after at most one more buffer.
                while (!stopping && !failed && (len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    // amount is this thread's running total. "step" is therefore cumulative per
                    // index, and overall progress means combining the latest step of every index.
                    bean.amount += len;
                    sendProgress();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                downloadFailed();
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void sendProgress() {
            // Message 1 comes from the handler's pool and is delivered on the handler's thread.
            Message msg = handler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putInt("index", bean.index);
            data.putInt("step", bean.amount);
            data.putInt("fileLength", fileLength);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /** Only the first failure is reported; the other threads then stop. */
    private synchronized void downloadFailed() {
        // The method is synchronized and checks the flag, so of several threads failing together
        // only the first posts a toast.
        if (failed || stopping) {
            return;
        }
        failed = true;
        // Posting runs the dialog and toast calls on the handler's thread rather than on the
        // download thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastTools.showToast(context, "下载失败，请稍后重试");
            }
        });
    }
}
