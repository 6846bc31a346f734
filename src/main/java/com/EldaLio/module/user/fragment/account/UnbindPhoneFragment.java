/*
 * Drives the unbind-phone form: it prefills the bound number, asks the presenter for an SMS code,
 * and submits the number with the entered code. The presenter is created in the constructor and
 * has to be handed back through setPresenter. After that, the fragment calls start on every resume
 * and destroy on teardown. An SMS content observer lives from onCreate to onDestroy, and a
 * 60-second countdown on the code link starts when the presenter reports the code was sent. On
 * success the stored login is rewritten and a dialog asks the user to bind an account or a phone.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BaseFormFragment;
import com.EldaLio.module.login.timer.VerifyCodeCountDown;
import com.EldaLio.module.user.contract.unbindphone.UnbindPhonePresenter;
import com.EldaLio.module.user.contract.unbindphone.UnbindPhoneView;
import com.EldaLio.module.user.presenter.UnbindPhonePresenterImpl;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ConfigStore;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.PreferenceUtils;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;

public class UnbindPhoneFragment extends BaseFormFragment implements View.OnClickListener, UnbindPhoneView {
   private EditText phoneEdit;
   private EditText verifyEdit;
   private TextView verifyCodeView;
   private Button unbindButton;
   /**
    * Number read from the form at submit time and kept in the field so onUnbindSuccess can persist
    * it.
    */
   private String phoneNumber;
   /**
    * Current user's password, captured in unbindPhone; persistUser reads it again if this is
    * empty.
    */
   private String password;
   private UnbindPhonePresenter presenter;
   private VerifyCodeCountDown countDownTimer;
   private BaseMessageContentObserver smsObserver;

   /**
    * The new presenter is not stored here, so the presenter field stays null until setPresenter or
    * attachPresenter is called, and onResume and onDestroy dereference it without a null check.
    */
   public UnbindPhoneFragment() {
      new UnbindPhonePresenterImpl(this);
   }

   public void attachPresenter(UnbindPhonePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public void fillVerifyCode(String code) {
      // Guarded because verifyEdit is null until onCreateView runs; a NullPointerException is then
      // printed and the code is dropped.
      try {
         this.verifyEdit.setText(code);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      try {
         // Observes the SMS provider and all its descendant URIs; any failure here, such as a null
         // activity, is printed and the screen keeps working without the observer.
         this.smsObserver = new BaseMessageContentObserver(this.getActivity(), new MessageHandler(this));
         this.getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, this.smsObserver);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Layout and view ids are looked up by resource name through ResUtils, so these strings must
      // match the resource names exactly.
      View view = inflater.inflate(ResUtils.getResId(this.getActivity(), "l_frg_unbunding_user_phone", "layout"), container, false);
      this.viewPostHeightToActivity(view.findViewById(ResUtils.getId(this.getActivity(), "id_frg_unbinding_user_phone_layout")));
      this.unbindButton = (Button)view.findViewById(ResUtils.getResId(this.getActivity(), "unbindingPhoneBtn", "id"));
      this.verifyCodeView = (TextView)view.findViewById(ResUtils.getResId(this.getActivity(), "verifyTv", "id"));
      this.phoneEdit = (EditText)view.findViewById(ResUtils.getResId(this.getActivity(), "phoneET", "id"));
      this.verifyEdit = (EditText)view.findViewById(ResUtils.getResId(this.getActivity(), "verifyET", "id"));
      this.phoneEdit.setText(AppConfig.boundPhone);
      this.unbindButton.setOnClickListener(this);
      this.verifyCodeView.setOnClickListener(this);
      // This replaces all other paint flags rather than adding to them.
      this.verifyCodeView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
      ((BaseAccountActivity)this.getActivity()).setTitleText("解绑手机");
      ((BaseAccountActivity)this.getActivity()).setBackVisible(true);
      ((BaseAccountActivity)this.getActivity()).setCloseVisible(true);
      return view;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Runs on every resume, not only the first, so the presenter's start logic repeats when the
      // user returns to this screen.
      this.presenter.start();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Cancelled so no later tick touches verifyCodeView after the fragment is destroyed.
      if (this.countDownTimer != null) {
         this.countDownTimer.cancel();
         this.countDownTimer = null;
      }

      try {
         if (this.smsObserver != null) {
            this.getActivity().getContentResolver().unregisterContentObserver(this.smsObserver);
            this.smsObserver = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.presenter.destroy();
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      // Ids are resolved again on each click with the same names used in onCreateView; clicks on
      // any other view are ignored.
      if (id == ResUtils.getResId(this.getActivity(), "unbindingPhoneBtn", "id")) {
         this.unbindPhone();
      } else if (id == ResUtils.getResId(this.getActivity(), "verifyTv", "id")) {
         this.requestVerifyCode();
      }

   }

   private void requestVerifyCode() {
      String phone = this.phoneEdit.getText().toString().trim();
      // Checked locally before an SMS request; an invalid number shows a toast and no code is
      // requested.
      if (!ConfigStore.isPhoneNumber(phone)) {
         ToastUtils.show(this.getActivity(), "手机号码格式有误");
      } else {
         this.presenter.sendVerifyCode(this.getActivity(), phone);
         // Moves focus to the code field and forces the soft keyboard open so the code can be
         // typed at once.
         this.verifyEdit.setFocusable(true);
         this.verifyEdit.setFocusableInTouchMode(true);
         this.verifyEdit.requestFocus();
         ((InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.verifyEdit, InputMethodManager.SHOW_FORCED);
      }

   }

   private void unbindPhone() {
      this.phoneNumber = this.phoneEdit.getText().toString().trim();
      String code = this.verifyEdit.getText().toString().trim();
      // Read before validation, so it is captured even when the form is rejected.
      this.password = UserManager.getInstance().getUser().getPwd();
      // The && short-circuits: the code is checked only when stringIsEmpty returned false for the
      // number, and the format only after both returned false.
      if (!this.stringIsEmpty(this.phoneNumber, "手机号码不能为空") && !this.stringIsEmpty(code, "验证码不能为空")) {
         if (!ConfigStore.isPhoneNumber(this.phoneNumber)) {
            ToastUtils.show(this.getActivity(), "手机号码格式有误");
         } else {
            this.presenter.unbindPhone(this.getActivity(), this.phoneNumber, code);
         }
      }

   }

   @Override
   public void onUnbindSuccess(String message, String data) {
      ToastUtils.show(this.getActivity(), message);
      this.persistUser(this.phoneNumber);
      // AppConfig.needBindAccount picks whether the prompt asks for an account or a phone binding;
      // both dialogs use the same buttons.
      if (AppConfig.needBindAccount) {
         DialogUtils.showConfirmDialog(this.getActivity(), "为了您的账号安全，请尽快绑定您的账号。一旦丢失，概不负责。", new BindAccountClickListener(this), "立即绑定", "取消", true);
      } else {
         DialogUtils.showConfirmDialog(this.getActivity(), "为了您的账号安全，请尽快绑定您的手机，一旦丢失，概不负责。", new BindPhoneClickListener(this), "立即绑定", "取消", true);
      }

   }

   private void persistUser(String phone) {
      LoginUser user;
      // An empty captured password falls back to the user's current password; in both branches the
      // uid comes from readUser() and the saved login uses AppConfig.account with ACCOUNT_PWD.
      if (!TextUtils.isEmpty(this.password)) {
         UserManager.getInstance().saveUser(AppConfig.account, this.password, UserManager.getInstance().readUser().getUid());
         user = new LoginUser(AppConfig.account, this.password, LoginUser.LoginType.ACCOUNT_PWD);
      } else {
         UserManager.getInstance().saveUser(AppConfig.account, UserManager.getInstance().getUser().getPwd(), UserManager.getInstance().readUser().getUid());
         user = new LoginUser(AppConfig.account, UserManager.getInstance().getUser().getPwd(), LoginUser.LoginType.ACCOUNT_PWD);
      }

      PreferenceUtils.saveLoginUser(this.getActivity(), user);
      // An empty number leaves the previously saved phone untouched.
      if (!TextUtils.isEmpty(phone)) {
         PreferenceUtils.savePhone(phone);
      }

   }

   @Override
   public void onCodeSent(String message) {
      ToastUtils.show(this.getActivity(), message);
      // 60000 ms total with 1000 ms ticks gives 60 one-second steps on the code link; each
      // successful send assigns a new timer to the field.
      this.countDownTimer = new VerifyCodeCountDown(this.verifyCodeView, 60000L, 1000L);
      this.countDownTimer.start();
   }

   @Override
   public void onFailure(String message) {
      ToastUtils.show(this.getActivity(), message);
   }

   @Override
   public void setPresenter(Object presenter) {
      // Casts to UnbindPhonePresenter, so any other type throws ClassCastException.
      this.attachPresenter((UnbindPhonePresenter)presenter);
   }
}
