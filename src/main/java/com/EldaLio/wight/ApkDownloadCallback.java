/*
 * Receives the Retrofit result of DownloadDialog.downloadApk and hands a successful response to
 * saveApk. Every failure path (an HTTP error, a transport failure or a false from saveApk) ends in
 * downloadFailed, which toasts and dismisses the dialog.
 */
package com.EldaLio.wight;

import android.content.Context;

import com.EldaLio.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApkDownloadCallback implements Callback<ResponseBody> {
    final DownloadDialog dialog;
    final Context context;

    ApkDownloadCallback(DownloadDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response == null) return;
        if (response.isSuccessful()) {
            if (!dialog.saveApk(context, response.body())) {
                dialog.downloadFailed();
            }
            // The body is closed only after saveApk has finished reading it, whether the write
            // succeeded or not.
            if (response.body() != null) {
                response.body().close();
            }
        } else {
            LogUtils.logError("RetrofitUtil -> 下载apk文件失败 ,onResponse is failed!");
            dialog.downloadFailed();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LogUtils.logError("RetrofitUtil -> 下载apk文件失败。");
        dialog.downloadFailed();
    }
}
