/*
 * Connects the BzSDK host framework to FYGameSDK, covering init, login, logout or account switch
 * by restarting the app, role data submission and payment. Each outcome goes back to the host
 * through BzSDK.onResult or onLoginResult with numeric codes. One shared instance holds the
 * activity, the FYGameSDK handle, the logged-in user id and an SDKState whose constant order gates
 * calls. login re-runs init when state is below StateInited, and pay requires StateLogined. Vendor
 * calls are handed to BzSDK.runOnMainThread, so fyGameSDK and the login state change only when
 * those runnables run.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.SDKTools;
import com.bzsuper.sdk.UserExtraData;
import com.game.sdk.FYGameSDK;
import com.game.sdk.OnSDKInitListener;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentCancelMsg;
import com.game.sdk.domain.PaymentErrorMsg;

import org.json.JSONObject;

public class JiujiuyouSDK {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static JiujiuyouSDK instance = null;
    private Activity context;
    private FYGameSDK fyGameSDK;
    private String userId;
    private boolean canLogin = true;
    /**
     * Gates compare ordinals, so the declaration order of the SDKState constants decides which
     * calls are allowed.
     */
    private SDKState state = SDKState.StateDefault;
    private JiujiuyouSDK(){}

    public static JiujiuyouSDK getInstance(){
        if(instance == null){
            instance = new JiujiuyouSDK();
        }
        return instance;
    }

    /**
     * Stores the activity before init, because the no-argument initSDK, which login may call,
     * reuses this context field.
     */
    public void initSDK(Activity activity, SDKParams params) {
        context = activity;
        parseSDKParams(params);
        initSDK();
    }

    public void initSDK() {
        // State becomes StateInited at the end of this method once the runnable is handed off and
        // callbacks are registered, whatever the vendor reports, since initSuccess and initFailure
        // are empty.
        state = SDKState.StateIniting;
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fyGameSDK = FYGameSDK.defaultSDK();
                fyGameSDK.initSDK(context, new OnSDKInitListener() {
                    @Override
                    public void initSuccess() {

                    }

                    @Override
                    public void initFailure() {

                    }
                },new Runnable() {

                    // First extra runnable given to the vendor init: relaunches the app through
                    // restartApp.
                    @Override
                    public void run() {
                        restartApp(context);

                    }
                },new Runnable() {

                    // Second extra runnable: finishes the activity, ignoring any exception, then
                    // ends the process with System.exit.
                    @Override
                    public void run() {
                        try {
                            context.finish();
                        } catch (Exception e) {

                        }
                        System.exit(0);
                    }
                });
            }
        });
        // Forwards host activity lifecycle events to the vendor SDK using the stored activity.
        BzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                // fyGameSDK stays null until the posted init runnable has run, so lifecycle
                // callbacks that arrive earlier are skipped.
                if(fyGameSDK != null){
                    fyGameSDK.onPause(context);
                }
            }
            @Override
            public void onResume() {
                super.onResume();
                // Any exception from the vendor resume call is caught and dropped so it cannot
                // escape the host callback.
                try {
                    if (fyGameSDK != null) {
                        fyGameSDK.onResume(context);
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onDestroy() {
                super.onDestroy();
            }
            @Override
            public void onStart() {
                super.onStart();
                if(fyGameSDK != null){
                    fyGameSDK.onStart(context);
                }
            }
            @Override
            public void onStop() {
                super.onStop();
                if(fyGameSDK != null){
                    fyGameSDK.onStop(context);
                }
            }
            // Left empty without calling super, so back presses reach neither the adapter default
            // nor the vendor SDK.
            @Override
            public void onBackPressed() {
            }
        });
        // Code 1 reports init success to the host right away, before the vendor init listener
        // fires.
        BzSDK.getInstance().onResult(1, "init success");
        state = SDKState.StateInited;
    }

    private void parseSDKParams(SDKParams params) {
    }

    public void login() {
        // A login before init runs the no-argument initSDK, which needs context from an earlier
        // initSDK(activity, params) call.
        if(state.ordinal() < SDKState.StateInited.ordinal()){
            initSDK();
        }
        // This early return leaves canLogin untouched, so a later retry is still allowed.
        if(!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())){
            BzSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
		}
        // canLogin acts as a guard so that only one login request is in flight at a time. Both
        // loginSuccess and loginError set it back to true. Without that reset, every later login()
        // call would do nothing.
        if (canLogin) {
            canLogin = false;
            BzSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    fyGameSDK.login(context,false, new OnLoginListener() {
                        @Override
                        public void loginSuccess(LogincallBack logincallback) {
                            // Moving to StateLogined is what lets pay pass its isLogined check.
                            fyGameSDK.createFloatButton();
                            state = SDKState.StateLogined;
                            canLogin = true;
                            userId = logincallback.userId;
                            // If a put throws, the stack trace is printed and the partially filled
                            // JSON is still sent to the host.
                            JSONObject json = new JSONObject();
                            try {
                                json.put("logintime", logincallback.logintime);
                                json.put("sign", logincallback.sign);
                                json.put("username", logincallback.username);
                                json.put("userId", userId);
                                json.put("isAuthenticated", logincallback.isAuthenticated);
                                json.put("birthday", logincallback.birthday);
                                json.put("isBindPhone", logincallback.isBindPhone);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BzSDK.getInstance().onLoginResult(json.toString());
                        }

                        @Override
                        public void loginError(LoginErrorMsg errorMsg) {
                            state = SDKState.StateInited;
                            canLogin = true;
                            // Resets to StateInited and reports code 2 with the error object's
                            // string form.
                            BzSDK.getInstance().onResult(2, errorMsg + "");
                        }
                    });
                }
            });

        }
    }

    /**
     * Account switch and logout both relaunch and kill the process, so no state is reset here.
     */
    public void switchLogin(){
        BzSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                restartApp(context);
            }
        });
    }

    public void logout(){
        BzSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                restartApp(context);
            }
        });
    }

    /**
     * Relaunches the launcher activity with CLEAR_TOP, then kills the current process. If the
     * package manager or launch intent is null, nothing happens and the caller continues.
     */
    public static void restartApp(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    public void showUserCenter() {

    }

    /**
     * Uses FYGameSDK.defaultSDK() directly rather than the fyGameSDK field.
     */
    public void exit() {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FYGameSDK.defaultSDK().exitSDK();
            }
        });
    }

    public void submitGameData(final UserExtraData data) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Passes the host data type, the stored userId, the server id as a string, a fixed
                // string literal and null to the vendor role call.
                FYGameSDK.defaultSDK().setUserRole(data.getDataType(), userId, data.getRoleID(), data.getRoleName(),
                        data.getServerID()+"", data.getServerName(), data.getRoleLevel(), "暂无", null);
            }
        });
    }

    public void pay(final PayParams data) {
        // Payment needs StateLogined (otherwise code 2) and a network connection (otherwise code
        // 0).
        if(!isLogined()){
            BzSDK.getInstance().onResult(2, "The sdk is not logined.");
            return;
        }
        if(!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())){
            BzSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
		}
        // The order id must be at least 23 characters: a 22-character id falls to the toast branch
        // and is never sent to the vendor.
        if(!"".equals(data.getOrderID()) && data.getOrderID().length() >= 23) {
            BzSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Role data is submitted again with type 2 just before payment, with level,
                    // price and server id turned into strings.
                    FYGameSDK.defaultSDK().setUserRole(2, userId, data.getRoleId(), data.getRoleName(),
                            data.getServerId()+"", data.getServerName(), data.getRoleLevel()+"", "暂无", null);

                    fyGameSDK.pay(context, data.getRoleId(), data.getPrice()+"", data.getServerId()+"",
                            data.getProductName(), data.getProductDesc(), data.getOrderID(), new OnPaymentListener() {
                                @Override
                                public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                                    String result = callbackInfo.msg;
                                    // Success reports code 10 with the vendor message. Both error
                                    // and cancel report code 11, so the host cannot tell them
                                    // apart by code.
                                    BzSDK.getInstance().onResult(10, result);

                                }

                                @Override
                                public void paymentError(PaymentErrorMsg errorMsg) {
                                    BzSDK.getInstance().onResult(11, errorMsg + "");
                                }

                                @Override
                                public void paymentCancel(PaymentCancelMsg msg) {
                                    BzSDK.getInstance().onResult(11, msg + "");
                                }
                            });
                }
            });
        }else{
            BzSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only a toast is shown here, with no onResult, so the host gets no callback
                    // for a rejected order id.
                    Toast.makeText(context, "订单号异常,请稍候重试", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    public boolean isLogined() {
        // Only StateLogined passes, since it is the last constant and StateLogin is never assigned
        // in this class.
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    enum SDKState{
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }
}
