/*
 * View and presenter interfaces for the user's own gifts: loadMyGiftBag takes an offset, and the
 * view gets a TimedGift list or a failure message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.model.TimedGift;
import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

import java.util.List;

public class MyGiftBagContract {
    public interface MyGiftBagView extends BaseView<MyGiftBagPresenter> {
        void loadMyGiftBagSuccess(List<TimedGift> list);

        void loadMyGiftBagFail(String message);
    }

    public interface MyGiftBagPresenter extends BasePresenter {
        void loadMyGiftBag(Context context, int offset);
    }
}
