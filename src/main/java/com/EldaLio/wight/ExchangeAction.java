/*
 * Runs when the confirm button is clicked, through DebounceClickListener. It takes the selected
 * option's label, keeps its first run of digits and passes that to ExchangeDialog.exchange, or
 * shows a toast when nothing is selected.
 */
package com.EldaLio.wight;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ExchangeAction implements Runnable {
    final ExchangeDialog dialog;

    ExchangeAction(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        String amount = dialog.getSelectedAmount();
        if (!TextUtils.isEmpty(amount)) {
            // For example, a label "10元" yields "10". A label with no digits sends nothing and
            // shows nothing.
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(amount);
            if (matcher.find()) {
                amount = matcher.group();
                Log.i("匹配数据", "onClick: " + amount);
                dialog.exchange(amount);
            }
        } else {
            ToastUtils.show(dialog.activity, "请先选择兑换金额！");
        }
    }
}
