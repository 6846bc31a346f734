/*
 * Built per gift code; a click puts that fixed string on the system clipboard under the label
 * "text", replacing the previous clip, and confirms with a toast.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.EldaLio.utils.ToastUtils;

/**
 * The copy button of the gift code row: puts the code on the clipboard.
 */
class CopyClickListener implements View.OnClickListener {
    final GiftBagDetailFragment fragment;
    final String giftCode;

    CopyClickListener(GiftBagDetailFragment fragment, String giftCode) {
        this.fragment = fragment;
        this.giftCode = giftCode;
    }

    @Override
    public void onClick(View view) {
        // The clipboard service comes from the fragment's activity at click time.
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", giftCode));
        ToastUtils.show(fragment.getActivity(), "礼包码复制成功");
    }
}
