/*
 * Runs the channel's flow for a game. `initSDK` keeps the activity and the two Runnables that
 * later calls use, then runs `InitEngin` through `EnginTask`. `login`, `pay` and `setUserRole`
 * each build an engine and run it off the main thread; results arrive in `onPostExecute` on the
 * main thread. Login state travels through `GoagalInfo`: `LoginEngin` fills it in the background,
 * and `pay` and `onStart` read it. The floater exists only after `createFloatButton`, so the
 * lifecycle, exit and switch-user methods check it for null. `initSDK` must run before
 * `createFloatButton`, `setUserRole` and `exitSDK`, because they use the kept activity.
 */
package com.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentCancelMsg;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.engin.EnginTask;
import com.game.sdk.engin.InitEngin;
import com.game.sdk.engin.LoginEngin;
import com.game.sdk.engin.PayEngin;
import com.game.sdk.engin.UserRoleEngin;
import com.game.sdk.floater.PluginFloater;
import com.game.sdk.floater.ZCFloater;
import com.game.sdk.floatview.EnContext;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.StringUtils;
import com.game.sdk.utils.Util;

/**
 * The channel SDK's facade: init, the login dialog, the floating button, role data, the cashier
 * and the exit dialog.
 */
public class FYGameSDK {

    /**
     * Process-wide single instance, created lazily by `defaultSDK`.
     */
    private static FYGameSDK instance;
    /**
     * Set only by `initSDK`; it is null until then.
     */
    private Activity mActivity;
    private Runnable mSwitchUserRunnable;
    private Runnable mExitRunnable;
    /**
     * Replaced on each `createFloatButton` call; it stays null until the first call.
     */
    private ZCFloater mFloater;

    public static FYGameSDK defaultSDK() {
        if (instance == null) {
            instance = new FYGameSDK();
        }
        return instance;
    }

    /**
     * Keeps the game's activity and both Runnables, then asks the server for the game's config off
     * the main thread. switchUserRunnable is run by switchUser(), exitRunnable when the exit dialog
     * is confirmed.
     */
    public void initSDK(Context context, final OnSDKInitListener listener, Runnable switchUserRunnable, Runnable exitRunnable) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
        mSwitchUserRunnable = switchUserRunnable;
        mExitRunnable = exitRunnable;
        // Runs before the task starts, so the application Context is already kept while the init
        // request runs.
        EnContext.init(context);
        new EnginTask<JSONObject>(new InitEngin(context)) {
            @Override
            protected void onPostExecute(ResultInfo<JSONObject> resultInfo) {
                // Only code 1 counts as success. A network or HTTP failure arrives here as code 0
                // from `HttpUtil.post`, so it reaches `initFailure`.
                if (resultInfo.code == 1) {
                    listener.initSuccess();
                } else {
                    listener.initFailure();
                }
            }
        }.execute();
    }

    /**
     * Shows the login dialog. The server checks the account; a refusal is toasted and the dialog
     * stays, closing it is a login error.
     */
    public void login(final Context context, boolean isAutoLogin, final OnLoginListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(MResource.getIdByName(context, "layout", "fysdk_login_dialog"));
        // Without this, the back key could close the dialog without the listener hearing anything;
        // now only the close icon ends the login without success.
        dialog.setCancelable(false);
        final EditText etAccount = (EditText) dialog.findViewById(MResource.getIdByName(context, "id", "et_account"));
        final EditText etPassword = (EditText) dialog.findViewById(MResource.getIdByName(context, "id", "et_password"));
        dialog.findViewById(MResource.getIdByName(context, "id", "btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so each press sends what is typed at that
                // moment.
                LoginEngin loginEngin = new LoginEngin(context, etAccount.getText().toString(), etPassword.getText().toString());
                new EnginTask<UserInfo>(loginEngin) {
                    @Override
                    protected void onPostExecute(ResultInfo<UserInfo> resultInfo) {
                        // On a refusal or failure the dialog stays open so the player can retry. A
                        // network failure's message is toasted the same way as a server refusal.
                        if (resultInfo.code != 1 || resultInfo.data == null) {
                            Util.toast(context, resultInfo.message);
                            return;
                        }
                        // By this point `LoginEngin` has already set `GoagalInfo.userInfo` and
                        // `isLogin` on the background thread.
                        dialog.dismiss();
                        UserInfo user = resultInfo.data;
                        LogincallBack logincallBack = new LogincallBack();
                        logincallBack.userId = user.userId;
                        logincallBack.username = user.username;
                        logincallBack.logintime = user.logintime;
                        logincallBack.sign = user.sign;
                        // True only for exactly 1; for example, a status of 0 or 2 gives false.
                        logincallBack.isAuthenticated = user.realAuthStatus == 1;
                        logincallBack.birthday = user.birthday;
                        logincallBack.isBindPhone = !StringUtils.isEmpty(user.mobile);
                        listener.loginSuccess(logincallBack);
                    }
                }.execute();
            }
        });
        dialog.findViewById(MResource.getIdByName(context, "id", "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Code -1 marks closing the dialog; server codes never reach `loginError`, because
                // a refusal only toasts.
                listener.loginError(new LoginErrorMsg(-1, "取消登录"));
            }
        });
        dialog.show();
    }

    /**
     * Shows the floating button on the game's activity.
     */
    public void createFloatButton() {
        // `mActivity` comes from `initSDK`. Calling this twice creates a second floater and drops
        // the reference to the first.
        mFloater = PluginFloater.newInstance(mActivity);
        mFloater.show(mActivity);
    }

    /**
     * The lifecycle forwards below do nothing until `createFloatButton` has made a floater.
     */
    public void onPause(Context context) {
        if (mFloater != null) {
            mFloater.onPause();
        }
    }

    public void onResume(Context context) {
        if (mFloater != null) {
            mFloater.onResume();
        }
    }

    public void onStop(Context context) {
        if (mFloater != null) {
            mFloater.hide();
        }
    }

    /**
     * Shows the floating button again while a user is logged in.
     */
    public void onStart(Context context) {
        // The context is cast to Activity, so it must be the activity being started. The floater
        // is shown again only after a successful login has set `isLogin`.
        if (mFloater != null && GoagalInfo.isLogin) {
            mFloater.show((Activity) context);
        }
    }

    /**
     * Sends the role data to the server off the main thread.
     */
    public void setUserRole(int dataType, String userId, String roleId, String roleName, String serverId, String serverName,
                            String roleLevel, String partyName, Object extra) {
        // No `onPostExecute` override, so the server's answer is not read and nothing is reported
        // back. The caller supplies `userId`; it is not taken from `GoagalInfo`.
        new EnginTask<String>(new UserRoleEngin(mActivity, dataType, userId, roleId, roleName, serverId, serverName, roleLevel,
                partyName)).execute();
    }

    /**
     * The cashier: pay sends the order, which the server answers paid or not; cancel only closes.
     */
    public void pay(final Context context, final String roleId, final String price, final String serverId, String productName,
                    String productDesc, String orderId, final OnPaymentListener listener) {
        // With nobody logged in, the order goes out with an empty userId rather than failing here.
        final String userId = GoagalInfo.userInfo != null ? GoagalInfo.userInfo.userId : "";
        // The engine is built before the dialog, so the order's fields are fixed when `pay` is
        // called, not when the player confirms.
        final PayEngin payEngin = new PayEngin(context, userId, roleId, price, serverId, productName, productDesc, orderId);
        // The price string is shown as given, followed by 元; for example, "6" shows as 6元 under
        // the product name and description.
        new AlertDialog.Builder(context)
                .setTitle("收银台")
                .setMessage(productName + "\n" + productDesc + "\n" + price + "元")
                .setCancelable(false)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only after the positive button is pressed; until
                        // then nothing reaches the server.
                        new EnginTask<String>(payEngin) {
                            @Override
                            protected void onPostExecute(ResultInfo<String> resultInfo) {
                                // Code 1 reports success with the server's message. Any other code
                                // goes to `paymentError` with that code, for example 0 when the
                                // request itself failed.
                                if (resultInfo.code == 1) {
                                    listener.paymentSuccess(new PaymentCallbackInfo(resultInfo.message));
                                } else {
                                    listener.paymentError(new PaymentErrorMsg(resultInfo.code, resultInfo.message));
                                }
                            }
                        }.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel sends no request and always reports code -1.
                        listener.paymentCancel(new PaymentCancelMsg(-1, "取消支付"));
                    }
                })
                .show();
    }

    /**
     * Asks to confirm; confirm removes the floating button and runs initSDK's exit Runnable.
     */
    public void exitSDK() {
        // Uses the activity from `initSDK`; the negative button has no listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The floater is removed before the game's exit Runnable runs. Either step
                        // is skipped when its object was never set.
                        if (mFloater != null) {
                            mFloater.removed();
                        }
                        if (mExitRunnable != null) {
                            mExitRunnable.run();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Hides the floating button and runs initSDK's switch-user Runnable.
     */
    public void switchUser() {
        // The floater is hidden, not removed, so `onStart` can show it again while `isLogin` is
        // true.
        if (mFloater != null) {
            mFloater.hide();
        }
        if (mSwitchUserRunnable != null) {
            mSwitchUserRunnable.run();
        }
    }
}
