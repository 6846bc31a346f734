/*
 * Demo screen for a game SDK integration: each public method that takes a View calls one Lgame
 * feature, such as init and login, role reports, real-name checks, payment, share or exit.
 * onCreate sets up a full-screen layout, hands the activity to Lgame, registers a logout listener
 * that opens login again, and queries real-name status. A successful login stores the user code in
 * userCode. getExtraDataInfo and getPaymentInfo copy it into each role report and payment, so
 * those calls should run after login or they send an empty code. The start, restart, resume,
 * pause, stop and destroy callbacks, plus new intents, activity results, focus changes and
 * permission results, are forwarded to matching Lgame methods.
 */
package com.sdk.OkGame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.UserApiListenerInfo;

public class DemoActivity extends Activity {

    /**
     * Passed together with gameKey to Lgame.init on each init call.
     */
    private String gameId = "YOUR_GAME_ID";// 游戏Id
    private String gameKey = "YOUR_GAME_KEY";// 秘钥
    /**
     * Stays empty until a login callback delivers a user code; a login after logout overwrites it.
     */
    String userCode = "";

    boolean isHideShareAndPublic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws once the
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Lgame.onCreate gets the activity after the layout is set and before the listener and
        // real-name calls that follow.
        Lgame.setWelcome(false);
        Lgame.onCreate(this);
        Lgame.closeChangeAccount(false);
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object data) {
                super.onLogout(data);
                // data is cast to String, so the listener expects a String or null; null or any
                // flag other than logout skips the new login prompt.
                String flag = (String) data;
                if ("logout".equals(flag)) {
                    // This login callback mirrors the one in init, so userCode is refreshed for
                    // the new account.
                    Lgame.login(DemoActivity.this, new LoginListener() {
                        @Override
                        public void loginSuccess(Object data) {
							if (data != null) {
								LoginMessageInfo loginMessageInfo = (LoginMessageInfo) data;
								String userName = loginMessageInfo.getUserName();
								userCode = loginMessageInfo.getUserCode();
								Log.i("ll", "登录结果" + userName + "|uid:" + userCode);
							}
                        }

                        @Override
                        public void fail(String msg) {
                            Toast.makeText(DemoActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        //获取实名状态
        Lgame.isReal(DemoActivity.this, new IRealNameCallback() {
            @Override
            public void notRealName(String userCode) {
                Log.i("实名制", "notRealName: 未绑定，UserCode = " + userCode);
            }
            @Override
            public void realName(String userCode, int adult) {
                Log.i("实名制", "notRealName: 已绑定，UserCode = " + userCode + "\n" + "adult = " + adult);
            }
        });

    }

    /**
     * 1.初始化Sdk
     */
    public void init(View v) {
        // SDK初始化方法，返回是否初始化成功的接口。
        Lgame.init(this, gameId, gameKey, new InitListener() {

            // Login opens only after init succeeds; an init failure shows the SDK's message as a
            // toast instead.
            @Override
            public void initSuccess(String data) {
                Lgame.login(DemoActivity.this, new LoginListener() {

                    @Override
                    public void loginSuccess(Object data) {
                        // A null result is ignored, and userCode keeps its previous value.
                        if (data != null) {
                            LoginMessageInfo loginMessageInfo = (LoginMessageInfo) data;
                            String userName = loginMessageInfo.getUserName();
                            userCode = loginMessageInfo.getUserCode();
                            Log.i("ll", "登录结果" + userName + "|uid:" + userCode);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        Toast.makeText(DemoActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(DemoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 2.切换账号
     */
    public void switchAccount(View v) {
        // Switching accounts is done by logging out; the listener set in onCreate handles a logout
        // flag by opening login.
        Lgame.logout(DemoActivity.this);
    }

    /**
     * Builds the role report shared by create, enter and level-up. type becomes the scene id, and
     * roleTime is the call time in milliseconds, so it differs on each report.
     */
    private ExtraDataInfo getExtraDataInfo(String type) {
        ExtraDataInfo extraData = new ExtraDataInfo();
        extraData.setScene_Id(type);
        extraData.setProcessId("0");
        extraData.setRoleId(userCode);
        extraData.setRoleTime(System.currentTimeMillis() + "");// 创建角色时间
        extraData.setRoleName("123");
        extraData.setServerId("123");
        extraData.setServerName("123");
        extraData.setLevel("11");// 角色等级
        extraData.setBalance("12");// 游戏币余额
        extraData.setVip("1");// VIP等级
        extraData.setCurrency("123");
        extraData.setPower("0");// 战斗力
        extraData.setUserCode(userCode);// 平台返回的UserCode
        return extraData;
    }

    /**
     * 3.创建角色
     */
    public void createRole(View v) {
        // createRole, enterGame and levelUp differ only in the scene id string they pass in.
        ExtraDataInfo extraData = getExtraDataInfo("createRole");
        Lgame.setExtraData(DemoActivity.this, extraData);
    }

    /**
     * 4.进入游戏
     */
    public void enterGame(View v) {
        ExtraDataInfo extraData = getExtraDataInfo("enterServer");
        Lgame.setExtraData(DemoActivity.this, extraData);
    }

    /**
     * 5. 角色升级
     */
    public void levelUp(View v) {
        ExtraDataInfo extraData = getExtraDataInfo("levelUp");
        Lgame.setExtraData(DemoActivity.this, extraData);
    }

    /**
     * 6. 获取实名认证状态
     */
    public void fetchRealNameStatus(View v) {
        // Each override calls the adapter's default method through super before it logs.
        Lgame.fetchRealNameStatus(DemoActivity.this, new IRealNameCallbackAdapter() {
            @Override
            public void notRealName(String userCode) {
                super.notRealName(userCode);
                Log.i("获取实名状态", "notRealName: 未实名");
            }

            @Override
            public void realName(String userCode, int adult) {
                super.realName(userCode, adult);
                // An adult value of 0 is logged as adult and 1 as minor; any other value logs
                // nothing.
                if (adult == 0) {
                    Log.i("获取实名状态", "realName: 已实名，已成年");

                } else if (adult == 1) {
                    Log.i("获取实名状态", "realName: 已实名，未成年");
                }

            }

            @Override
            public void fetchRealNameStatusError(String errorMsg) {
                super.fetchRealNameStatusError(errorMsg);
                Log.i("获取实名状态", "fetchRealNameStatusError: 获取实名状态出错");
            }
        });

    }

    /**
     * 7. 跳转实名认证页面
     */
    public void showRealNamePage(View v) {
        // Uses the same callbacks as fetchRealNameStatus, but goes through Lgame.showRealNamePage
        // and passes an empty string as its second argument.
        Lgame.showRealNamePage(DemoActivity.this, "", new IRealNameCallbackAdapter() {
            @Override
            public void notRealName(String userCode) {
                super.notRealName(userCode);
                Log.i("跳转实名界面", "notRealName: 未实名");
            }

            @Override
            public void realName(String userCode, int adult) {
                super.realName(userCode, adult);
                if (adult == 0) {
                    Log.i("跳转实名界面", "realName: 已实名，已成年");

                } else if (adult == 1) {
                    Log.i("跳转实名界面", "realName: 已实名，未成年");
                }
            }

            @Override
            public void fetchRealNameStatusError(String errorMsg) {
                super.fetchRealNameStatusError(errorMsg);
                Log.i("跳转实名界面", "fetchRealNameStatusError: 获取实名状态出错");
            }
        });
    }

    /**
     * 8.支付封装
     */

    private PaymentInfo getPaymentInfo(String productId) {
        // The bill number is the current time in milliseconds, so each payment gets a new order
        // number unless two payments fall in the same millisecond.
        String billNo = String.valueOf(System.currentTimeMillis());
        PaymentInfo info = new PaymentInfo();
        info.setBillNo(billNo);// 用户订单号
        info.setProductId(productId);// 商品ID
        info.setExtraInfo("扩展信息");// 扩展信息
        info.setServerName("区服名");// 区服名
        info.setServerId("456");// 区服ID
        info.setRoleName("角色名");// 角色名
        info.setRoleId("123");// 角色ID
        info.setLevel("1");// 等级
        info.setBalance("0");// 游戏币余额
        info.setCurrency("0");// 货币余额
        info.setVip("0");// VIP等级
        info.setPartyName("无");// 所属帮派
        // Only userCode comes from the session; every other field is fixed.
        info.setUserCode(userCode);// 平台返回的UserCode
        return info;
    }

    public void payWithOneFen(View v) {
        // The two payment buttons differ only in the product id they send.
        String productId = "com.ceshi.001rmb";// 0.01元档位
        PaymentInfo info = getPaymentInfo(productId);
        Lgame.payment(DemoActivity.this, info);
    }

    public void payWithOneYuan(View v) {
        String productId = "com.ceshi.1rmb";// 1元档位
        PaymentInfo info = getPaymentInfo(productId);
        Lgame.payment(DemoActivity.this, info);
    }

    /**
     * 9. 分享
     */
    public void share(View v) {
        Lgame.share(this, new IShareCallback() {
            @Override
            public void shared(IShareCallback.Type type) {
                // A toast reports which share target returned; a type with no case shows nothing.
                switch (type) {
                    case QQ:
                        Toast.makeText(DemoActivity.this, "调起QQ分享后返回", Toast.LENGTH_SHORT).show();
                        break;

                    case QQZone:
                        Toast.makeText(DemoActivity.this, "调起QQ空间分享后返回", Toast.LENGTH_SHORT).show();
                        break;
                    case WeChat:
                        Toast.makeText(DemoActivity.this, "调起微信好友分享后返回", Toast.LENGTH_SHORT).show();
                        break;
                    case Moments:
                        Toast.makeText(DemoActivity.this, "调起微信朋友圈分享后返回", Toast.LENGTH_SHORT).show();
                        break;
                    case WeiBo:
                        Toast.makeText(DemoActivity.this, "调起新浪微博分享后返回", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * 10. 渠道公众号
     */
    public void publicAccount(View v) {
        Lgame.wxPublicAccount(this);
    }

    /**
     * 11. 是否绑定手机号
     */
    public void isBindPhone(View v) {

    }

    /**
     * 12. 退出游戏
     */
    public void exitGame(View v) {
        // The activity closes only when the callback reports exit; fail ignores its message.
        Lgame.exit(DemoActivity.this, new ExitListener() {

            @Override
            public void fail(String msg) {
            }

            @Override
            public void ExitSuccess(String msg) {
                // Besides finishing the activity, the process is killed so nothing of the app
                // keeps running.
                if ("exit".equals(msg)) {
                    DemoActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // The back key always returns true, so the system never handles it, and leaving depends on
        // the same exit callback as exitGame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Lgame.exit(DemoActivity.this, new ExitListener() {

                @Override
                public void fail(String msg) {
                }

                @Override
                public void ExitSuccess(String msg) {
                    if ("exit".equals(msg)) {
                        DemoActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            });
            isExit = true;
        } else {
            // Other keys keep the default Activity handling.
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    @Override
    protected void onStart() {
        // Each of these lifecycle overrides calls super first and Lgame second.
        super.onStart();
        Lgame.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Lgame.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lgame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Lgame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lgame.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Lgame.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Lgame.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lgame.onActivityResult(DemoActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Lgame.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lgame receives permission results before super, the reverse of the order used in the
        // other overrides.
        Lgame.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
