/*
 * Shows the gift bags page by page and opens a bag's detail when one is chosen. The constructor
 * creates the presenter, which registers itself through setPresenter, so mPresenter is set before
 * onCreateView asks for page 1. The pull-to-refresh list drives the loading: onDownPullRefresh and
 * onLoadingMore set pageNum and ask the presenter, which answers through showGiftBagData or
 * getGiftBagFailed. Both answers read pageNum and mGiftItems to choose between replacing rows,
 * appending rows, toasting or showing the empty text. onDestroy ends the presenter's pending
 * requests.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.model.GiftItem;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.user.adapter.GiftBagListAdapter;
import com.EldaLio.module.user.contract.GiftBagListContract;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.GiftBagListPresenterImpl;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's gift bags with pull-to-refresh and paging: page 1 on open and on a pull, the next page
 * at the list's end. A row (or its button, both wired only while the bag can be claimed) opens the
 * bag's detail on the back stack.
 */
public class GiftBagListFragment extends BaseFragment implements GiftBagListContract.GiftBagListView, GiftBagListAdapter.GiftBagListOperateListener, OnRefreshListener {
    private RefreshListView mLvGiftBag;
    private GiftBagListAdapter mGiftBagListAdapter;
    private List<GiftItem> mGiftItems;
    private GiftBagListContract.GiftBagListPresenter mPresenter;
    private TextView mTvNoData;
    /**
     * The page last asked for, 1 the first; the reply callbacks read it, so it must be set before
     * each request goes out.
     */
    private int pageNum;

    public GiftBagListFragment() {
        // The presenter hands itself back through setPresenter
        new GiftBagListPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getLayoutId(getActivity(), "l_frg_gift_bag_list_k"), container, false);
        this.mLvGiftBag = (RefreshListView) view.findViewById(ResUtils.getId(getActivity(), "k_frg_gift_bag_list_listView"));
        this.mTvNoData = (TextView) view.findViewById(ResUtils.getId(getActivity(), "k_frg_gift_bag_list_noData"));
        // The adapter is built on this same list object, so later clear and addAll calls change
        // what it shows once notifyDataSetChanged runs.
        this.mGiftItems = new ArrayList<>();
        this.mGiftBagListAdapter = new GiftBagListAdapter(this.mGiftItems);
        this.mGiftBagListAdapter.setListener(this);
        this.mLvGiftBag.setAdapter(this.mGiftBagListAdapter);
        this.mLvGiftBag.setOnRefreshListener(this);
        // Asks for page 1 only after the list, adapter and listeners are wired, because the reply
        // reads all of them.
        onDownPullRefresh();
        ((BaseAccountActivity) getActivity()).setTitleText("礼包中心");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        ((BaseAccountActivity) getActivity()).setCloseVisible(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter's pending requests so no reply touches this fragment's views after it
        // is gone.
        this.mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(GiftBagListContract.GiftBagListPresenter presenter) {
        this.mPresenter = presenter;
    }

    /** Page 1 replaces the rows; a later page is appended (an empty one adds nothing). */
    @Override
    public void showGiftBagData(List<GiftItem> listGiftBag) {
        // Both indicators are ended because this reply may answer either a pull or a load-more.
        this.mLvGiftBag.loadMoreComplete();
        this.mLvGiftBag.refreshComplete();
        this.mLvGiftBag.setVisibility(View.VISIBLE);
        this.mTvNoData.setVisibility(View.GONE);
        // For example, after pages 1 and 2 of ten rows each, a pull sets pageNum back to 1 and the
        // 20 rows give way to the new page's rows.
        if (this.pageNum == 1) {
            this.mGiftItems.clear();
        }
        this.mGiftItems.addAll(listGiftBag);
        this.mGiftBagListAdapter.notifyDataSetChanged();
    }

    /** "noData" or a failure with no rows shown puts the empty text in the list's place; other failures are toasted. */
    @Override
    public void getGiftBagFailed(String message) {
        this.mLvGiftBag.refreshComplete();
        this.mLvGiftBag.loadMoreComplete();
        // An empty message leaves the list and the empty text as they were.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A failure while rows are already shown keeps them visible and only toasts, for example a
        // failed page 3 after pages 1 and 2.
        if (message.equals("noData") || this.mGiftItems.isEmpty()) {
            this.mLvGiftBag.setVisibility(View.GONE);
            this.mTvNoData.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(getActivity(), message);
        }
    }

    @Override
    public void onOperateGiftBagClick(GiftItem giftItem) {
        GiftBagDetailFragment detail = new GiftBagDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString(GiftBagDetailFragment.GIFT_BAG_ID, giftItem.getGiftId());
        detail.setArguments(arguments);
        replaceFragmentToAccountActivity(detail, true);
    }

    @Override
    public void onDownPullRefresh() {
        this.pageNum = 1;
        this.mPresenter.loadGiftBagList(getActivity(), this.pageNum);
    }

    @Override
    public void onLoadingMore() {
        // Each load-more asks for the page after the last one asked for: 2 after the first load,
        // then 3.
        this.pageNum++;
        this.mPresenter.loadGiftBagList(getActivity(), this.pageNum);
    }
}
