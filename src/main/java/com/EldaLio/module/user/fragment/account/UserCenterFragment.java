/*
 * Builds the user-center menu and routes each tapped entry. Account details and customer service
 * open as fragments in the host account activity, and switch-account fires a logout callback and
 * closes the activity. The rebate and red-bag exchange entries sit behind three checks in a fixed
 * order: entered server, then real-name verification, then bound phone. The first unmet check
 * decides which message is shown. The balance text is refreshed from AppConfig.balance on each
 * resume.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.core.SdkConfig;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.user.RebateActivity;
import com.EldaLio.module.user.fragment.service.CustomServiceFragment;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.ExchangeDialog;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
   private FrameLayout accountLayout;
   private FrameLayout switchAccountLayout;
   private FrameLayout customServiceLayout;
   private RelativeLayout rebateTipLayout;
   TextView redBagValueView;
   private TextView exchangeRedBagView;
   private TextView redBagLabelView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // View ids are resolved by resource name through ResUtils, so these names must match the
      // layout exactly.
      View view = LayoutInflater.from(this.getActivity()).inflate(ResUtils.getLayoutId(this.getActivity(), "l_frg_user_center"), container, false);
      this.accountLayout = (FrameLayout)view.findViewById(ResUtils.getId(this.getActivity(), "l_user_center_account"));
      this.redBagLabelView = (TextView)view.findViewById(ResUtils.getId(this.getActivity(), "l_red_bag_label"));
      this.redBagValueView = (TextView)view.findViewById(ResUtils.getId(this.getActivity(), "l_red_bag_value"));
      this.exchangeRedBagView = (TextView)view.findViewById(ResUtils.getId(this.getActivity(), "l_exchange_red_bag"));
      this.customServiceLayout = (FrameLayout)view.findViewById(ResUtils.getId(this.getActivity(), "l_user_center_custom_service"));
      this.switchAccountLayout = (FrameLayout)view.findViewById(ResUtils.getId(this.getActivity(), "l_user_center_switch_account"));
      this.rebateTipLayout = (RelativeLayout)view.findViewById(ResUtils.getId(this.getActivity(), "l_rebate_tip"));
      // Lgame.closeChangeAccount hides the switch-account item.
      this.switchAccountLayout.setVisibility(AppConfig.closeChangeAccount ? View.GONE : View.VISIBLE);
      this.accountLayout.setOnClickListener(this);
      this.customServiceLayout.setOnClickListener(this);
      this.switchAccountLayout.setOnClickListener(this);
      this.rebateTipLayout.setOnClickListener(this);
      this.redBagValueView.setOnClickListener(this);
      this.exchangeRedBagView.setOnClickListener(this);
      ((BaseAccountActivity)this.getActivity()).setTitleText("用户中心");
      ((BaseAccountActivity)this.getActivity()).setBackVisible(false);
      return view;
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      // This branch resolves the id with getResId and the "id" type while the others use getId; in
      // every branch the names must match those used in onCreateView.
      if (id == ResUtils.getResId(this.getActivity(), "l_user_center_account", "id")) {
         this.replaceFragmentToAccountActivity(new AccountInfoFragment(), true);
      } else if (id == ResUtils.getId(this.getActivity(), "l_user_center_custom_service")) {
         CustomServiceFragment serviceFragment = new CustomServiceFragment();
         Bundle bundle = new Bundle();
         bundle.putBoolean("canBack", true);
         serviceFragment.setArguments(bundle);
         this.replaceFragmentToAccountActivity(serviceFragment, true);
      } else if (id == ResUtils.getId(this.getActivity(), "l_user_center_switch_account")) {
         // The logout callback is sent before finish() is called, so it runs while this activity
         // is still alive.
         SdkConfig.getInstance().notifyCallback(SdkConfig.CALLBACK_LOGOUT, "logout");
         this.getActivity().finish();
      } else if (id == ResUtils.getId(this.getActivity(), "l_rebate_tip")) {
         // A missing server entry shows enterServerTip, or a default toast when that tip is empty.
         // Example: entered server and verified but no phone bound gives the bind-phone hint with
         // type 2.
         if (!AppConfig.hasEnteredServer) {
            if (TextUtils.isEmpty(AppConfig.enterServerTip)) {
               ToastUtils.show(this.getActivity(), "请先进入区服！");
            } else {
               ToastUtils.show(this.getActivity(), AppConfig.enterServerTip);
            }
         } else if (AppConfig.realNameVerified) {
            if (AppConfig.phoneBound) {
               // Skips the launch when the activity is gone or already finishing.
               if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                  this.getActivity().startActivity(new Intent(this.getActivity(), RebateActivity.class));
               }
            } else {
               this.showAuthHint("请先绑定手机", 2);
            }
         } else {
            this.showAuthHint("请先进行实名认证", 1);
         }
      } else if (id == ResUtils.getId(this.getActivity(), "l_red_bag_value")) {
         ;
      } else if (id == ResUtils.getId(this.getActivity(), "l_exchange_red_bag")) {
         // Same three checks as the rebate entry, in the same order.
         if (!AppConfig.hasEnteredServer) {
            if (TextUtils.isEmpty(AppConfig.enterServerTip)) {
               ToastUtils.show(this.getActivity(), "请先进入区服！");
            } else {
               ToastUtils.show(this.getActivity(), AppConfig.enterServerTip);
            }
         } else if (AppConfig.realNameVerified) {
            if (AppConfig.phoneBound) {
               // The dialog style is looked up by name from the application context.
               ExchangeDialog exchangeDialog = new ExchangeDialog(this.getActivity(), ResUtils.getResId(this.getActivity().getApplicationContext(), "OkGame_float_MyDialog2", "style"));
               exchangeDialog.setListener(new ExchangeRedBagListener(this));
               exchangeDialog.show();
            } else {
               this.showAuthHint("请先绑定手机", 2);
            }
         } else {
            this.showAuthHint("请先进行实名认证", 1);
         }
      }

   }

   /**
    * type 1 marks the real-name hint and 2 the bind-phone hint, and is handed to
    * AuthHintClickListener; an empty message shows no dialog.
    */
   private void showAuthHint(String message, int type) {
      if (!TextUtils.isEmpty(message)) {
         DialogUtils.showTipDialog(this.getActivity(), message, new AuthHintClickListener(this, type));
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Text is written only when a balance is set, so an empty balance keeps the previous text;
      // for example a balance of "12.5" shows "12.5 元".
      if (!TextUtils.isEmpty(AppConfig.balance) && this.redBagValueView != null) {
         this.redBagValueView.setText(AppConfig.balance + " 元");
      }

   }

}
