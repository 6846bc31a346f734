/*
 * Declares one Retrofit GET for file downloads; the returned Call runs only when it is executed or
 * enqueued, and the caller must read and close its ResponseBody.
 */
package com.EldaLio.http.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads a file (an APK) in a stream: the body is read while it arrives, not held in memory.
 * A relative url is taken against ApiClient's base URL, an absolute one is used as it is.
 */
public interface DownloadService {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
