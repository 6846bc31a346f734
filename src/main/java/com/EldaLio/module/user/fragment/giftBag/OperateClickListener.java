/*
 * A click listener that holds its fragment and reads and writes the fragment's server list, its
 * flag and its presenter directly.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.view.View;

/**
 * The claim button (领取): opens the role selection dialog at once when the server list is there;
 * otherwise asks for it, and getServerListSuccess opens the dialog when it comes.
 */
class OperateClickListener implements View.OnClickListener {
    final GiftBagDetailFragment fragment;

    OperateClickListener(GiftBagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null list means the list has not been loaded yet; a loaded but empty list still opens
        // the dialog.
        if (fragment.mGameServerList == null) {
            // The flag tells getServerListSuccess that the dialog was asked for.
            fragment.toGetServerList = true;
            fragment.mPresenter.loadServerList(fragment.getActivity());
        } else {
            fragment.showSelectDialog();
        }
    }
}
