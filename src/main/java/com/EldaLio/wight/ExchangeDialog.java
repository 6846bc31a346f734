/*
 * Lets the user pick one of five fixed amounts and exchange it through a signed server request.
 * The constructor inflates the layout, wires the clicks and greys out options above the current
 * AppConfig.balance. Option clicks go to selectOption, which records selectedIndex; the confirm
 * button runs ExchangeAction, which reads getSelectedAmount and calls exchange.
 * ExchangeResponseCallback handles the reply: code 4 leads to requestAliAuth and then
 * AlipayAuthCallback, and code 0 updates the balance and notifies the listener. The disabled and
 * enabled lists are filled once from the balance and decide which icons every later refresh
 * restores.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.EldaLio.common.DebounceClickListener;
import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ConfigStore;
import com.EldaLio.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ExchangeDialog extends Dialog implements View.OnClickListener {
    /**
     * Used by the callback classes as the context for request progress, toasts and launching
     * intents.
     */
    Activity activity;
    /**
     * Notified by ExchangeResponseCallback after a successful exchange, and cleared when the
     * dialog leaves the window.
     */
    ExchangeListener listener;
    private RadioButton twoButton;
    private RadioButton fiveButton;
    private RadioButton tenButton;
    private RadioButton fiftyButton;
    private RadioButton hundredButton;
    private FrameLayout closeButton;
    private TextView confirmButton;//确认兑换按钮

    /**
     * Options greyed out for the balance; refreshButtonIcons gives these the unselectable icon
     * again after each selection change.
     */
    private List<RadioButton> disabledButtons = new ArrayList<>();
    /**
     * Options still allowed for the balance. Both lists stay empty when no limit applies.
     */
    private List<RadioButton> enabledButtons = new ArrayList<>();
    /**
     * Index of the checked option, from 0 for two to 4 for hundred, matching onClick and
     * getSelectedAmount; it is -1 until the first choice.
     */
    private int selectedIndex = -1;

    private View contentView;

    public ExchangeDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // Everything is inflated, found and wired in the constructor, so the views exist before
        // onCreate attaches them.
        contentView = LayoutInflater.from(activity.getApplicationContext()).inflate(ResUtils.getResId(activity.getApplicationContext(), "l_dialog_exchange_k","layout"), null);
        confirmButton = contentView.findViewById(ResUtils.getId(activity.getApplicationContext(), "id_dialog_exchange_ensure"));
        closeButton = contentView.findViewById(ResUtils.getId(activity.getApplicationContext(), "id_dialog_exchange_close"));
        twoButton = contentView.findViewById(ResUtils.getId(activity.getApplicationContext(), "id_dialog_exchange_two"));
        fiveButton = contentView.findViewById(ResUtils.getId(activity.getApplicationContext(), "id_dialog_exchange_five"));
        tenButton = contentView.findViewById(ResUtils.getId(activity.getApplicationContext(), "id_dialog_exchange_ten"));
        fiftyButton = contentView.findViewById(ResUtils.getId(activity.getApplicationContext(), "id_dialog_exchange_fifty"));
        hundredButton = contentView.findViewById(ResUtils.getId(activity.getApplicationContext(), "id_dialog_exchange_hundred"));

        closeButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        tenButton.setOnClickListener(this);
        fiftyButton.setOnClickListener(this);
        hundredButton.setOnClickListener(this);

        // Only the confirm button goes through DebounceClickListener; the option and close buttons
        // use onClick directly.
        confirmButton.setOnClickListener(new DebounceClickListener(new ExchangeAction(this)));
        // Runs once per dialog, after the buttons are found, so the two lists are filled only
        // once.
        this.initMoneyButton();
    }


    private void initMoneyButton() {
        // An empty balance leaves every option enabled. A non-empty balance must parse as a
        // double, or Double.valueOf throws.
        if (!TextUtils.isEmpty(AppConfig.balance)) {
            double curMoney = Double.valueOf(AppConfig.balance);
            // Balances of 100 or more apply no limit. Below 100 the value passed on is a band key:
            // 37.5 falls in [10, 50) and passes 50, which greys fifty and hundred and leaves two,
            // five and ten. Anything under 2, negatives included, passes 0.
            if (curMoney < 100) {
                if (curMoney < 100 && curMoney >= 50) {
                    this.setOptionsForLimit(100);
                } else if (curMoney >= 10 && curMoney < 50) {
                    this.setOptionsForLimit(50);
                } else if (curMoney >= 5 && curMoney < 10) {
                    this.setOptionsForLimit(5);
                } else if (curMoney >= 2 && curMoney < 5) {
                    this.setOptionsForLimit(2);
                } else {
                    this.setOptionsForLimit(0);
                }
            }
        }
    }

    /**
     * 根据当前余额，设置剩余可兑换的余额样式
     */
    private void setOptionsForLimit(int money) {//0代表任何一个都不能选
        // The argument is a band key, not an amount. 100 greys hundred, 50 greys fifty and up, 5
        // greys ten and up, 2 greys five and up, and 0 greys every option plus the confirm button;
        // any other value only resets the icons. Greyed buttons lose clickability, so onClick
        // never selects them.
        this.resetButtonIcons();
        Drawable drawable = this.getContext().getResources().getDrawable(ResUtils.getDrawableId(getContext(), "l_rb_unselectable"));
        // setCompoundDrawables uses the drawable's own bounds, so a 20dp square is set first;
        // without it the icon has zero size. One instance is shared by every greyed button.
        drawable.setBounds(0, 0, ConfigStore.dpToPx(this.getContext(), 20.0F), ConfigStore.dpToPx(this.getContext(), 20.0F));
        if (money == 0) {
            twoButton.setClickable(false);
            twoButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            twoButton.setCompoundDrawables(drawable, null, null, null);
            fiveButton.setClickable(false);
            fiveButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            fiveButton.setCompoundDrawables(drawable, null, null, null);
            tenButton.setClickable(false);
            tenButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            tenButton.setCompoundDrawables(drawable, null, null, null);
            fiftyButton.setClickable(false);
            fiftyButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            fiftyButton.setCompoundDrawables(drawable, null, null, null);
            hundredButton.setClickable(false);
            hundredButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            hundredButton.setCompoundDrawables(drawable, null, null, null);
            confirmButton.setClickable(false);

            // The lists are appended to without clearing. This method runs once from the
            // constructor, so each button appears at most once across both lists.
            this.disabledButtons.add(this.hundredButton);
            this.disabledButtons.add(this.fiftyButton);
            this.disabledButtons.add(this.tenButton);
            this.disabledButtons.add(this.fiveButton);
            this.disabledButtons.add(this.twoButton);
        } else if (money == 100) {
            hundredButton.setClickable(false);
            hundredButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            hundredButton.setCompoundDrawables(drawable, null, null, null);

            this.disabledButtons.add(this.hundredButton);//禁用button
            this.enabledButtons.add(this.fiftyButton);//有效button
            this.enabledButtons.add(this.tenButton);//有效button
            this.enabledButtons.add(this.fiveButton);//有效button
            this.enabledButtons.add(this.twoButton);//有效button
        } else if (money == 50) {
            fiftyButton.setClickable(false);
            fiftyButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            fiftyButton.setCompoundDrawables(drawable, null, null, null);
            hundredButton.setClickable(false);
            hundredButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            hundredButton.setCompoundDrawables(drawable, null, null, null);

            this.disabledButtons.add(this.hundredButton);
            this.disabledButtons.add(this.fiftyButton);
            this.enabledButtons.add(this.tenButton);
            this.enabledButtons.add(this.fiveButton);
            this.enabledButtons.add(this.twoButton);
        } else if (money == 5) {
            tenButton.setClickable(false);
            tenButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            tenButton.setCompoundDrawables(drawable, null, null, null);
            fiftyButton.setClickable(false);
            fiftyButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            fiftyButton.setCompoundDrawables(drawable, null, null, null);
            hundredButton.setClickable(false);
            hundredButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            hundredButton.setCompoundDrawables(drawable, null, null, null);

            this.disabledButtons.add(this.hundredButton);
            this.disabledButtons.add(this.fiftyButton);
            this.disabledButtons.add(this.tenButton);
            this.enabledButtons.add(this.fiveButton);
            this.enabledButtons.add(this.twoButton);
        } else if (money == 2) {
            fiveButton.setClickable(false);
            fiveButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            fiveButton.setCompoundDrawables(drawable, null, null, null);
            tenButton.setClickable(false);
            tenButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            tenButton.setCompoundDrawables(drawable, null, null, null);
            fiftyButton.setClickable(false);
            fiftyButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            fiftyButton.setCompoundDrawables(drawable, null, null, null);
            hundredButton.setClickable(false);
            hundredButton.setTextColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
            hundredButton.setCompoundDrawables(drawable, null, null, null);

            this.disabledButtons.add(this.hundredButton);
            this.disabledButtons.add(this.fiftyButton);
            this.disabledButtons.add(this.tenButton);
            this.disabledButtons.add(this.fiveButton);
            this.enabledButtons.add(this.twoButton);
        }
    }

    /**
     * Gives all five options the selectable icon. It changes only icons and leaves clickability
     * and text colour as they are.
     */
    private void resetButtonIcons() {
        Drawable drawable = this.getContext().getResources().getDrawable(ResUtils.getDrawableId(getContext(), "l_rb_selectable"));
        drawable.setBounds(0, 0, ConfigStore.dpToPx(this.getContext(), 20.0F), ConfigStore.dpToPx(this.getContext(), 20.0F));
        this.twoButton.setCompoundDrawables(drawable, null, null, null);
        this.fiveButton.setCompoundDrawables(drawable, null, null, null);
        this.tenButton.setCompoundDrawables(drawable, null, null, null);
        this.fiftyButton.setCompoundDrawables(drawable, null, null, null);
        this.hundredButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Sends the user's uid and the digits-only amount to the exchange endpoint as a signed URL.
     * The amount is kept in the callback so that a retry from the failure prompt resends the same
     * value.
     */
    final void exchange(String money) {
        Map<String, Object> params = RequestParams.moneyParams(UserManager.getInstance().getUser().getUid(), money);
        String url = UrlSigner.buildUrl(params, AppConfig.baseUrl + AppConfig.apiPath);
        Subscription subscribe = ApiClient.getInstance().rebateExchange(url, new ProgressSubscriber(true, this.activity, new ExchangeResponseCallback(this, money)));
        new CompositeSubscription().add(subscribe);
    }

    /**
     * Asks the server for an authorization URL for the user's uid, which AlipayAuthCallback then
     * opens. It is called when an exchange reply has code 4.
     */
    final void requestAliAuth() {
        Map<String, Object> param = RequestParams.urlRoleParams(UserManager.getInstance().getUser().getUid());
        String url = UrlSigner.buildUrl(param, AppConfig.baseUrl + AppConfig.rebateAliAuthPath);
        Subscription subscription = ApiClient.getInstance().rebateGetAliAuth(url, new ProgressSubscriber(true, activity, new AlipayAuthCallback(this)));
        new CompositeSubscription().add(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's default background so that only the inflated layout is drawn.
        this.getWindow().setBackgroundDrawable(null);
        this.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on every click. The close button cancels the dialog, and the
        // five options map to indexes 0 to 4 in ascending amount.
        if (id == ResUtils.getId(v.getContext(), "id_dialog_exchange_close")) {
            this.cancel();
        } else if (id == ResUtils.getId(v.getContext(), "id_dialog_exchange_two")) {
            this.selectOption(0);
        } else if (id == ResUtils.getId(v.getContext(), "id_dialog_exchange_five")) {
            this.selectOption(1);
        } else if (id == ResUtils.getId(v.getContext(), "id_dialog_exchange_ten")) {
            this.selectOption(2);
        } else if (id == ResUtils.getId(v.getContext(), "id_dialog_exchange_fifty")) {
            this.selectOption(3);
        } else if (id == ResUtils.getId(v.getContext(), "id_dialog_exchange_hundred")) {
            this.selectOption(4);
        }
    }

    /**
     * Returns the trimmed label of the checked option rather than a parsed number, or an empty
     * string when none is selected; ExchangeAction extracts the digits.
     */
    final String getSelectedAmount() {
        String amount = "";
        if (this.selectedIndex != -1) {
            switch (this.selectedIndex) {
                case 0:
                    amount = this.twoButton.getText().toString().trim();
                    break;
                case 1:
                    amount = this.fiveButton.getText().toString().trim();
                    break;
                case 2:
                    amount = this.tenButton.getText().toString().trim();
                    break;
                case 3:
                    amount = this.fiftyButton.getText().toString().trim();
                    break;
                case 4:
                    amount = this.hundredButton.getText().toString().trim();
                    break;
            }

        }
        return amount;
    }

    /**
     * 更新图标为正常状态
     */
    private void refreshButtonIcons() {
        // Every option first: with no limit set (balance empty or at least 100) both lists are empty.
        this.resetButtonIcons();
        // Disabled options go back to the unselectable icon and enabled ones to the selectable
        // icon, which also clears the previous selected icon.
        if (disabledButtons.size() > 0) {
            Drawable unselectable = this.getContext().getResources().getDrawable(ResUtils.getDrawableId(getContext(), "l_rb_unselectable"));
            unselectable.setBounds(0, 0, ConfigStore.dpToPx(this.getContext(), 20.0F), ConfigStore.dpToPx(this.getContext(), 20.0F));
            for (RadioButton button : disabledButtons) {
                button.setCompoundDrawables(unselectable, null, null, null);
            }
        }
        if (enabledButtons.size() > 0) {
            Drawable selectable = this.getContext().getResources().getDrawable(ResUtils.getDrawableId(getContext(), "l_rb_selectable"));
            selectable.setBounds(0, 0, ConfigStore.dpToPx(this.getContext(), 20.0F), ConfigStore.dpToPx(this.getContext(), 20.0F));
            for (RadioButton button : enabledButtons) {
                button.setCompoundDrawables(selectable, null, null, null);
            }
        }
    }

    /**
     * Clicking the option that is already selected does nothing, so an option cannot be unchecked
     * by clicking it again.
     */
    private void selectOption(int whichOne) {
        if (selectedIndex != whichOne) {
            //点击之前，重置所有选项
            this.refreshButtonIcons();//刷新禁用和有效按钮的图标
            // All five are unchecked before one is checked, so at most one is checked after any
            // call.
            this.twoButton.setChecked(false);
            this.fiveButton.setChecked(false);
            this.tenButton.setChecked(false);
            this.fiftyButton.setChecked(false);
            this.hundredButton.setChecked(false);

            Drawable selected = this.getContext().getResources().getDrawable(ResUtils.getDrawableId(getContext(), "l_rb_selected"));
            selected.setBounds(0, 0, ConfigStore.dpToPx(this.getContext(), 20.0F), ConfigStore.dpToPx(this.getContext(), 20.0F));

            // An index outside 0 to 4 leaves every option unchecked and selectedIndex unchanged.
            switch (whichOne) {
                case 0:
                    this.selectedIndex = 0;
                    this.twoButton.setChecked(true);
                    this.twoButton.setCompoundDrawables(selected, null, null, null);
                    break;
                case 1:
                    this.selectedIndex = 1;
                    this.fiveButton.setChecked(true);
                    this.fiveButton.setCompoundDrawables(selected, null, null, null);
                    break;
                case 2:
                    this.selectedIndex = 2;
                    this.tenButton.setChecked(true);
                    this.tenButton.setCompoundDrawables(selected, null, null, null);
                    break;
                case 3:
                    this.selectedIndex = 3;
                    this.fiftyButton.setChecked(true);
                    this.fiftyButton.setCompoundDrawables(selected, null, null, null);
                    break;
                case 4:
                    this.selectedIndex = 4;
                    this.hundredButton.setChecked(true);
                    this.hundredButton.setCompoundDrawables(selected, null, null, null);
                    break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the listener dropped, a reply arriving after the dialog has left the window still
        // updates the balance but calls no listener.
        if (this.listener != null) {
            this.listener = null;
        }
    }


    public void setListener(ExchangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to react to a successful exchange; it is called after
     * AppConfig.balance has been updated.
     */
    public interface ExchangeListener {
        void onExchangeSuccess();
    }


}
