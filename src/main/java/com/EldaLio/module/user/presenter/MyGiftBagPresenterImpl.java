/*
 * Loads one page of the user's claimed gift bags and turns the reply into a call on the view. It
 * works like the gift bag list presenter, but takes an offset in place of a page number. Each
 * request is added to mSubscriptions, so unsubscribe can cancel it.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.model.TimedGiftList;
import com.EldaLio.module.user.contract.MyGiftBagContract;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LogUtils;
import com.google.gson.Gson;

import rx.subscriptions.CompositeSubscription;

/**
 * The logged-in user's claimed gift bags, a page of up to ten from offset. A page with
 * rows, or an empty later page, goes to loadMyGiftBagSuccess; an empty first page (the server's Msg
 * is then "noData"), any other Code and a request failure go to loadMyGiftBagFail with the
 * message.
 */
public class MyGiftBagPresenterImpl implements MyGiftBagContract.MyGiftBagPresenter {
    private final MyGiftBagContract.MyGiftBagView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public MyGiftBagPresenterImpl(MyGiftBagContract.MyGiftBagView view) {
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // Nothing to start: the view asks for each page itself.
    }

    /**
     * Cancels the requests still running; their replies no longer reach the view.
     */
    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void loadMyGiftBag(Context context, final int offset) {
        // The offset goes into the same userLengthParams slot that the gift bag list fills with
        // its page number. It needs a logged-in user, since getUser is null otherwise.
        String params = UrlSigner.sign(RequestParams.userLengthParams(context, UserManager.getInstance().getUser().getUid(), offset),
                AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
        mSubscriptions.add(ApiClient.getInstance().getMyGiftBag(params, new ProgressSubscriber(false, context, new ResultCallback<String>() {
            @Override
            public void onNext(String data) {
                LogUtils.log("我的礼包 onNext: " + data);
                TimedGiftList giftList = new Gson().fromJson(data, TimedGiftList.class);
                // offset > 0 marks a later page. Offset 0 with no rows fails with the server's
                // Msg. Offset 10 with no rows reaches loadMyGiftBagSuccess with an empty list.
                if (giftList.getCode() == 0 && giftList.getGifts() != null && (offset > 0 || !giftList.getGifts().isEmpty())) {
                    mView.loadMyGiftBagSuccess(giftList.getGifts());
                } else {
                    mView.loadMyGiftBagFail(giftList.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // A request failure reaches the same fail callback as a non-zero Code.
                mView.loadMyGiftBagFail(msg);
            }
        })));
    }
}
