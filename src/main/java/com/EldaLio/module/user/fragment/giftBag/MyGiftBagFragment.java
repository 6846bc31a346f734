/*
 * Lists the user's claimed gift bags in a pull-to-refresh list that pages by offset. loadLength is
 * the offset sent to the presenter: it is 0 for the first load and for a pull-down refresh, and it
 * grows by 10 on each load-more. The success callback replaces the shared row list when the offset
 * is 0 and appends to it otherwise, while the failure callback picks between the empty view and a
 * toast. The presenter is subscribed in onResume and unsubscribed in onDestroy. The adapter's
 * operate callback copies a gift's card value to the clipboard.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.model.TimedGift;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.user.adapter.MyGiftBagAdapter;
import com.EldaLio.module.user.contract.MyGiftBagContract;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.MyGiftBagPresenterImpl;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyGiftBagFragment extends BaseFragment implements MyGiftBagContract.MyGiftBagView, MyGiftBagAdapter.MyGiftBagOperateListener, OnRefreshListener {
    private RefreshListView mLvGiftBag;
    private MyGiftBagAdapter mMyGiftBagAdapter;
    private List<TimedGift> mMyGiftBagDaoList;
    private MyGiftBagContract.MyGiftBagPresenter mPresenter;
    private TextView mTvNoData;
    /**
     * Paging offset that runs 0, 10, 20, ... as onLoadingMore adds 10; refresh and
     * resetDataToOriginal set it back to 0.
     */
    private int loadLength;

    public MyGiftBagFragment() {
        this.loadLength = 0;
        // The presenter hands itself back through setPresenter
        new MyGiftBagPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getResId(getActivity(), "l_frg_gift_bag_my_gift_bag_k", "layout"), container, false);
        this.mLvGiftBag = (RefreshListView) view.findViewById(ResUtils.getResId(getActivity(), "k_frg_gift_bag_my_gift_bag_listView", "id"));
        this.mTvNoData = (TextView) view.findViewById(ResUtils.getViewId(getActivity(), "k_frg_my_gift_bag_receiveGiftBag_noData"));
        // The list and adapter are set up before the first request, since the success callback
        // fills the list this adapter wraps.
        initListView();
        if (getActivity() != null) {
            this.mPresenter.loadMyGiftBag(getActivity(), this.loadLength);
        }
        ((BaseAccountActivity) getActivity()).setTitleText("我的礼包");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        ((BaseAccountActivity) getActivity()).setCloseVisible(true);
        return view;
    }

    private void initListView() {
        // The adapter wraps this list object, so the callbacks change its contents instead of
        // replacing it.
        this.mMyGiftBagDaoList = new ArrayList();
        this.mMyGiftBagAdapter = new MyGiftBagAdapter(this.mMyGiftBagDaoList);
        this.mLvGiftBag.setAdapter(this.mMyGiftBagAdapter);
        this.mLvGiftBag.setOnRefreshListener(this);
        this.mMyGiftBagAdapter.setListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets the offset and clears the rows, without notifying the adapter or requesting a page.
     */
    public void resetDataToOriginal() {
        this.loadLength = 0;
        this.mMyGiftBagDaoList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is subscribed on every resume but unsubscribed only when the fragment is
        // destroyed.
        this.mPresenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(MyGiftBagContract.MyGiftBagPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void loadMyGiftBagSuccess(List<TimedGift> myGiftBagList) {
        // Both indicators stop first, so neither spinner keeps running whatever the result.
        this.mLvGiftBag.loadMoreComplete();
        this.mLvGiftBag.refreshComplete();
        // Any success shows the list and hides the empty-state text, even when the page has no
        // entries.
        this.mLvGiftBag.setVisibility(View.VISIBLE);
        this.mTvNoData.setVisibility(View.GONE);
        // Offset 0 replaces the rows, e.g. after a refresh; any larger offset appends the page
        // after the existing rows.
        if (this.loadLength == 0) {
            if (this.mMyGiftBagAdapter == null) {
                this.mMyGiftBagAdapter = new MyGiftBagAdapter(myGiftBagList);
                this.mLvGiftBag.setAdapter(this.mMyGiftBagAdapter);
                this.mMyGiftBagAdapter.setListener(this);
                return;
            }
            this.mMyGiftBagDaoList.clear();
            this.mMyGiftBagDaoList.addAll(myGiftBagList);
            this.mMyGiftBagAdapter.notifyDataSetChanged();
        } else if (this.mMyGiftBagAdapter == null) {
            this.mMyGiftBagAdapter = new MyGiftBagAdapter(myGiftBagList);
            this.mLvGiftBag.setAdapter(this.mMyGiftBagAdapter);
            this.mMyGiftBagAdapter.setListener(this);
        } else {
            this.mMyGiftBagDaoList.addAll(myGiftBagList);
            this.mMyGiftBagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMyGiftBagFail(String msg) {
        this.mLvGiftBag.refreshComplete();
        this.mLvGiftBag.loadMoreComplete();
        if (!TextUtils.isEmpty(msg)) {
            // The literal "noData" switches to the empty view whatever the offset; a null or empty
            // message changes nothing beyond stopping the indicators.
            if (msg.equals("noData")) {
                this.mLvGiftBag.setVisibility(View.GONE);
                this.mTvNoData.setVisibility(View.VISIBLE);
            } else if (this.mMyGiftBagDaoList == null || this.mMyGiftBagDaoList.size() == 0) {
                this.mLvGiftBag.setVisibility(View.GONE);
                this.mTvNoData.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(getActivity(), msg);
            }
        }
    }

    @Override
    public void onOperateGiftBagClick(TimedGift myGiftBagDao) {
        ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", myGiftBagDao.getCard()));
        ToastUtils.show(getActivity(), "礼包码复制成功");
    }

    @Override
    public void onDownPullRefresh() {
        this.loadLength = 0;
        this.mPresenter.loadMyGiftBag(getActivity(), this.loadLength);
    }

    @Override
    public void onLoadingMore() {
        // Moves forward one page of 10 before asking, e.g. 10 becomes 20, and the page is appended
        // by loadMyGiftBagSuccess.
        this.loadLength += 10;
        this.mPresenter.loadMyGiftBag(getActivity(), this.loadLength);
    }
}
