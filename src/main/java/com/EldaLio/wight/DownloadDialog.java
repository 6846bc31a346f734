/*
 * Shows a non-cancellable progress dialog that downloads an APK as soon as it is created, then
 * launches the system installer. downloadApk enqueues the request, and ApkDownloadCallback passes
 * the body to saveApk. saveApk streams the body into getApkFile and posts progress messages
 * through DownloadHandler, which forwards them to updateProgress. updateProgress moves the bar
 * and, on the final message, starts the install intent and ends the process. Every failure goes
 * through downloadFailed, and writing and installing both resolve the file through getApkFile.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.core.SdkConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.model.DownloadProgress;
import com.EldaLio.http.service.DownloadService;
import com.EldaLio.utils.ConfigStore;
import com.EldaLio.utils.LogUtils;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * apk下载dialog
 */
public class DownloadDialog extends Dialog {
    private Context context;
    private DownLoadSeekBar progressBar;
    private TextView progressText;
    private TextView installButton;
    private TextView nameView;
    private View contentView;
    private DownloadHandler handler;
    private String url;
    /**
     * Lets only the first progress message set the bar's maximum; later messages only move its
     * position.
     */
    private boolean firstUpdate = true;
    /**
     * Total size used to fill the bar on completion. It stays 0 if the first progress message
     * could not set it, and then the bar is not forced full.
     */
    private int maxProgress;

    public DownloadDialog(Context context, int themeResId, String url) {
        super(context, themeResId);
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(ResUtils.getResId(context, "l_dialog_down_load_k","layout"), null);
        // The handler is created in the constructor, so its messages and posted runnables run on
        // the looper of the thread that built the dialog.
        this.handler = new DownloadHandler(this);
        this.url = url;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        if (context != null) {
            this.nameView = contentView.findViewById(ResUtils.getId(context, "k_dialog_down_load_name"));
            this.progressBar = contentView.findViewById(ResUtils.getId(context, "k_dialog_down_load_seekBar"));
            this.progressText = contentView.findViewById(ResUtils.getId(context, "k_dialog_down_load_progress"));
            this.installButton = contentView.findViewById(ResUtils.getId(context, "k_dialog_down_load_install"));
            // Views are looked up before the download starts because progress messages write
            // straight to them. With an empty url nothing is downloaded and the dialog just shows.
            if (!TextUtils.isEmpty(this.url)) {
                this.downloadApk(context, this.url);
            }
        }
        // Back presses and outside touches cannot close the dialog; only downloadFailed dismisses
        // it, and success ends the process instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 下载进度监听
     */
    public void updateProgress(Message message) {
        DownloadProgress progress = (DownloadProgress) message.obj;
        if (progress != null) {
            switch (message.what) {
                // 65552 is what saveApk sends after each written chunk; 65553 is sent once after
                // the stream ends.
                case 65552:
                    if (this.firstUpdate) {
                        try {
                            this.maxProgress = progress.getTotalSize();
                            this.progressBar.setMaxProgressSize(this.maxProgress);
                            this.firstUpdate = false;
                        } catch (Exception ex) {
                            LogUtils.logError("转换下载文件大小出错  ");
                        }
                    }
                    String loadSize = progress.getLoadedSizeText();
                    String allSize = progress.getTotalSizeText();
                    this.progressText.setText(loadSize + "/" + allSize);
                    try {
                        int progressSize = progress.getLoadedSize();
                        if (this.progressBar != null) {
                            this.progressBar.setProgressSize(progressSize);
                        }
                    } catch (Exception ex) {
                        LogUtils.logError("转换下载进度出错 ");
                    }
                    break;
                case 65553:
                    // The final message carries only the formatted texts, so the bar is filled
                    // from the saved maximum rather than from its size fields.
                    this.progressText.setText(progress.getLoadedSizeText() + "/" + progress.getTotalSizeText());
                    if (this.maxProgress != 0) {
                        this.progressBar.setProgressSize(this.maxProgress);
                    }

                    Intent installApk = new Intent();
                    installApk.setAction(Intent.ACTION_VIEW);
                    Uri apkUri;
                    File apkFile = getApkFile(SdkConfig.getInstance().activity);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installApk.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        apkUri = FileProvider.getUriForFile(SdkConfig.getInstance().activity,
                                SdkConfig.getInstance().activity.getPackageName() + ".fileProvider",
                                apkFile);
                        installApk.setDataAndType(apkUri, "application/vnd.android.package-archive");

                    } else {
                        installApk.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // Once the installer is started, the activity is finished and the process is
                    // killed, so none of this app's code runs after startActivity.
                    SdkConfig.getInstance().activity.startActivity(installApk);
                    SdkConfig.getInstance().activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 下载apk
     */
    public void downloadApk(Context context, String url) {
        // The request runs asynchronously on the shared Retrofit instance, and its outcome arrives
        // in ApkDownloadCallback.
        DownloadService downLoadService = ApiClient.getInstance().getRetrofit().create(DownloadService.class);
        Call<ResponseBody> requestCall = downLoadService.downloadFile(url);
        requestCall.enqueue(new ApkDownloadCallback(this, context));
    }

    /**
     * 写入apk文件
     */
    public boolean saveApk(Context context, ResponseBody responseBody) {
        try {
            File apkFile = getApkFile(context);
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                byte[] buf = new byte[4096];
                // contentLength is -1 when the response declares no length, and that value then
                // flows into every progress message.
                final long totalSize = responseBody.contentLength();
                final String totalSizeFormatString = this.formatSize(totalSize);
                int len = 0;
                long loadSize = 0;
                is = responseBody.byteStream();
                fos = new FileOutputStream(apkFile);
                // A read may return fewer than 4096 bytes. For example, a 10000-byte body read in
                // full buffers yields three messages, with 4096, 8192 and 10000 loaded.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    loadSize += len;
                    DownloadProgress progress = new DownloadProgress(totalSizeFormatString,
                            formatSize(loadSize), totalSize, loadSize);
                    Message message = Message.obtain();
                    message.what = 65552;
                    message.obj = progress;
                    this.handler.sendMessage(message);
                }
                fos.flush();
                DownloadProgress progress = new DownloadProgress(totalSizeFormatString,
                        this.formatSize(loadSize));
                Message message = Message.obtain();
                message.what = 65553;
                message.obj = progress;
                this.handler.sendMessage(message);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载或写入失败：提示并关闭对话框
     */
    void downloadFailed() {
        // Posted to the handler so that the toast and dismiss run on its looper, whichever thread
        // reported the failure.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, "下载失败，请稍后重试");
                dismiss();
            }
        });
    }

    private String formatSize(long bytes) {
        // Without a context the size text is empty rather than formatted.
        return context != null ? Formatter.formatFileSize(this.context, bytes) : "";
    }

    /**
     * 创建Apk文件（应用自己的外部文件目录，不在共享存储根目录）
     */
    public static File getApkFile(Context context) {
        // The name comes from ConfigStore.getApkName, and the .apk suffix is appended here. A null
        // context gives null. saveApk and the install step both call this, so they agree on the
        // path only if both contexts yield the same directory and name.
        return context == null ? null : new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + ConfigStore.getApkName(context) + ".apk");
    }

    /**
     * Routes a message to updateProgress only while the weakly referenced dialog is still
     * reachable and the message has a payload; all other messages are dropped.
     */
    private class DownloadHandler extends Handler {
        private WeakReference<DownloadDialog> dialogWeakReference;

        public DownloadHandler(DownloadDialog dialog) {
            dialogWeakReference = new WeakReference<DownloadDialog>(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.dialogWeakReference.get() != null && message.obj != null) {
                this.dialogWeakReference.get().updateProgress(message);
            }
        }
    }
}
