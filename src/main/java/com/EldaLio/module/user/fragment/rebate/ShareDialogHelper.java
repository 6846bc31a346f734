package com.EldaLio.module.user.fragment.rebate;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * Share actions for the share dialog. shareToQq, shareToQzone, shareToWechat and shareToWeibo all
 * change the one intent built in the constructor. The component, type, extras and action set by
 * one call stay on it for the next call.
 */
class ShareDialogHelper implements DialogUtils.ShareAction {
    final RebateCenterFragment fragment;
    Intent intent;
    final String shareText;

    ShareDialogHelper(RebateCenterFragment fragment, String shareText) {
        this.fragment = fragment;
        this.shareText = shareText;
        this.intent = new Intent("android.intent.action.SEND");
    }

    /**
     * Each action first checks that its target package is installed; if it is not, it only shows a
     * toast. Request codes 16 to 20 differ per target. The activity starts them, so results arrive
     * in the activity's onActivityResult, not the fragment's.
     */
    @Override
    public void shareToQq() {
        if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.tencent.mobileqq")) {
            this.intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            this.intent.setType("text/plain");
            this.intent.putExtra("android.intent.extra.TEXT", this.shareText);
            this.fragment.getActivity().startActivityForResult(this.intent, 16);
            return;
        }
        ToastUtils.show(this.fragment.getActivity(), "手机未安装QQ");
    }

    @Override
    public void shareToQzone() {
        if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.qzone")) {
            this.intent.setComponent(new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
            this.intent.setType("text/plain");
            this.intent.putExtra("android.intent.extra.TEXT", this.shareText);
            this.fragment.getActivity().startActivityForResult(this.intent, 17);
            return;
        }
        ToastUtils.show(this.fragment.getActivity(), "手机未安装QQ空间");
    }

    @Override
    public void shareToWechat() {
        if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.tencent.mm")) {
            this.intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            this.intent.setType("text/plain");
            this.intent.putExtra("android.intent.extra.TEXT", this.shareText);
            this.fragment.getActivity().startActivityForResult(this.intent, 18);
            return;
        }
        ToastUtils.show(this.fragment.getActivity(), "手机未安装微信");
    }

    /**
     * Builds its own intent, so nothing left on the shared one applies here.
     */
    @Override
    public void shareToMoments() {
        if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.tencent.mm")) {
            Intent intentTime = new Intent("android.intent.action.SEND");
            intentTime.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            intentTime.putExtra("Kdescription", this.shareText);
            intentTime.putExtra("android.intent.extra.TEXT", this.shareText);
            intentTime.setType("image/*;text/plain");
            this.fragment.getActivity().startActivityForResult(intentTime, 19);
            return;
        }
        ToastUtils.show(this.fragment.getActivity(), "手机未安装微信");
    }

    /**
     * Opens a sendweibo URI with ACTION_VIEW instead of sending to a component. The one-argument
     * URLEncoder.encode uses the platform default charset and turns spaces into '+'.
     */
    @Override
    public void shareToWeibo() {
        if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.sina.weibo")) {
            this.intent.setAction("android.intent.action.VIEW");
            this.intent.addCategory("android.intent.category.DEFAULT");
            this.intent.setData(Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(this.shareText)));
            this.fragment.getActivity().startActivityForResult(this.intent, 20);
            return;
        }
        ToastUtils.show(this.fragment.getActivity(), "手机未安装新浪微博");
    }
}
