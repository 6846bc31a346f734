/*
 * Two-way result contract; ProgressSubscriber calls it and ReplyCallback implements it.
 */
package com.EldaLio.http.api.subscriber;

/**
 * What a request's caller gets back: the reply (the server's text, for ProgressSubscriber) or the
 * message of the failure. Both arrive on the main thread when the request goes through ApiClient.
 */
public interface ResultCallback<T> {
    void onNext(T data);

    void onError(String msg);
}
