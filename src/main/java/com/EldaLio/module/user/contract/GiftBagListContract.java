/*
 * View and presenter interfaces for a paged gift list: loadGiftBagList takes a page number, and
 * the view receives either the GiftItem list or a failure message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.model.GiftItem;
import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

import java.util.List;

public class GiftBagListContract {
    public interface GiftBagListView extends BaseView<GiftBagListPresenter> {
        void showGiftBagData(List<GiftItem> listGiftBag);

        void getGiftBagFailed(String message);
    }

    public interface GiftBagListPresenter extends BasePresenter {
        void loadGiftBagList(Context context, int pageNum);
    }
}
