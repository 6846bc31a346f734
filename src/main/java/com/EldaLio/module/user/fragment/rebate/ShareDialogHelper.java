/*
 * Sends a share text to a chosen social app from the share dialog's callbacks. Each method first
 * checks through RebateCenterFragment.isAppInstalled that the target package is present, then
 * starts an explicit activity of that app with the text; if the app is missing it shows a toast
 * instead. The request codes run 16 to 20 in the order QQ, Qzone, WeChat, Moments, Weibo. QQ,
 * Qzone and WeChat fill one ACTION_SEND intent built in the constructor, Moments builds its own,
 * and Weibo turns the shared intent into an ACTION_VIEW with a URL scheme.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ToastUtils;

import java.net.URLEncoder;

public class ShareDialogHelper implements DialogUtils.ShareAction {
    final Activity activity;
    /**
     * Created once in the constructor and reused by every method except shareToMoments.
     */
    Intent intent;
    final String shareText;

    public ShareDialogHelper(Activity activity, String shareText) {
        this.activity = activity;
        this.shareText = shareText;
        this.intent = new Intent(Intent.ACTION_SEND);
    }

    @Override
    public void shareToQq() {
        if (RebateCenterFragment.isAppInstalled(this.activity, "com.tencent.mobileqq")) {
            this.intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            this.intent.setType("text/plain");
            this.intent.putExtra(Intent.EXTRA_TEXT, this.shareText);
            // Each target has its own request code (16 here), so the activity's onActivityResult
            // can tell the shares apart.
            this.activity.startActivityForResult(this.intent, 16);
            return;
        }
        ToastUtils.show(this.activity, "手机未安装QQ");
    }

    @Override
    public void shareToQzone() {
        if (RebateCenterFragment.isAppInstalled(this.activity, "com.qzone")) {
            this.intent.setComponent(new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
            this.intent.setType("text/plain");
            this.intent.putExtra(Intent.EXTRA_TEXT, this.shareText);
            this.activity.startActivityForResult(this.intent, 17);
            return;
        }
        ToastUtils.show(this.activity, "手机未安装QQ空间");
    }

    @Override
    public void shareToWechat() {
        if (RebateCenterFragment.isAppInstalled(this.activity, "com.tencent.mm")) {
            this.intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            this.intent.setType("text/plain");
            this.intent.putExtra(Intent.EXTRA_TEXT, this.shareText);
            this.activity.startActivityForResult(this.intent, 18);
            return;
        }
        ToastUtils.show(this.activity, "手机未安装微信");
    }

    @Override
    public void shareToMoments() {
        if (RebateCenterFragment.isAppInstalled(this.activity, "com.tencent.mm")) {
            Intent intentTime = new Intent(Intent.ACTION_SEND);
            // Moments uses a separate intent with a mixed image/text type and puts the text under
            // both the Kdescription extra and EXTRA_TEXT.
            intentTime.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            intentTime.putExtra("Kdescription", this.shareText);
            intentTime.putExtra(Intent.EXTRA_TEXT, this.shareText);
            intentTime.setType("image/*;text/plain");
            this.activity.startActivityForResult(intentTime, 19);
            return;
        }
        ToastUtils.show(this.activity, "手机未安装微信");
    }

    @Override
    public void shareToWeibo() {
        if (RebateCenterFragment.isAppInstalled(this.activity, "com.sina.weibo")) {
            this.intent.setAction(Intent.ACTION_VIEW);
            this.intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The text is URL-encoded into the content parameter, e.g. "a b" becomes
            // "content=a+b".
            this.intent.setData(Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(this.shareText)));
            this.activity.startActivityForResult(this.intent, 20);
            return;
        }
        ToastUtils.show(this.activity, "手机未安装新浪微博");
    }
}
