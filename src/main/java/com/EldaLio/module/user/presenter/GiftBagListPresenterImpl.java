/*
 * Loads one page of the gift bag list and turns the JSON reply into a call on the view. Each
 * request is signed with the key built from AppConfig's prefix and suffix. Each request is also
 * added to mSubscriptions, so unsubscribe can cancel it.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.model.GiftListResult;
import com.EldaLio.module.user.contract.GiftBagListContract;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LogUtils;
import com.google.gson.Gson;

import rx.subscriptions.CompositeSubscription;

/**
 * The game's gift bags for the logged-in user, page pageNum (1 the first) of up to ten. A page with
 * rows, or an empty later page, goes to showGiftBagData; an empty first page (the server's Msg is
 * then "noData"), any other Code and a request failure go to getGiftBagFailed with the message.
 */
public class GiftBagListPresenterImpl implements GiftBagListContract.GiftBagListPresenter {
    private final GiftBagListContract.GiftBagListView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public GiftBagListPresenterImpl(GiftBagListContract.GiftBagListView view) {
        this.mView = view;
        // Hands itself to the view here, so creating this presenter is all the view has to do to
        // get one.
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
    public void loadGiftBagList(Context context, final int pageNum) {
        // Needs a logged-in user: before login getUser is null and getUid throws.
        String params = UrlSigner.sign(RequestParams.userLengthParams(context, UserManager.getInstance().getUser().getUid(), pageNum),
                AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
        mSubscriptions.add(ApiClient.getInstance().getGiftBagList(params, new ProgressSubscriber(false, context, new ResultCallback<String>() {
            @Override
            public void onNext(String data) {
                LogUtils.log("礼包列表 onNext: " + data);
                // Fields missing from the reply stay unset, so a reply without a gifts array takes
                // the fail path even with Code 0.
                GiftListResult giftList = new Gson().fromJson(data, GiftListResult.class);
                // Worked cases: Code 0 with 10 rows on page 1 shows them. Code 0 with no rows on
                // page 3 still goes to showGiftBagData, which appends nothing. Code 0 with no rows
                // on page 1 goes to the fail path with the server's Msg.
                if (giftList.getCode() == 0 && giftList.getGifts() != null && (pageNum > 1 || !giftList.getGifts().isEmpty())) {
                    mView.showGiftBagData(giftList.getGifts());
                } else {
                    mView.getGiftBagFailed(giftList.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // A request failure uses the same fail callback as a bad Code, so the view handles
                // both alike.
                mView.getGiftBagFailed(msg);
            }
        })));
    }
}
