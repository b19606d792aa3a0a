/*
 * Shows the signed-in user's profile: avatar, display name, bound phone, red packet balance and
 * real-name status, with taps leading to other host screens. Each onResume starts UserInfoTask,
 * which refreshes the user data through UserInfoEngin in the background. On success it posts
 * message 2 to the handler, which copies fields from the shared GoagalInfo.userInfo into the
 * views. Tapping the real-name row opens AuthDialog; its startAuth callback runs UserAuthTask, and
 * a successful result closes the dialog, shows any pending notice and refreshes the profile. Login
 * state lives in static GoagalInfo fields, which the account switch also writes.
 */
package com.game.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.FYGameSDK;
import com.game.sdk.domain.AuthInfo;
import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.engin.UserAuthEngin;
import com.game.sdk.engin.UserInfoEngin;
import com.game.sdk.ui.MainActivityNew;
import com.game.sdk.utils.StringUtils;
import com.game.sdk.utils.Util;
import com.game.sdk.view.AuthDialog;
import com.game.sdk.view.CustomRoundImageView;
import com.game.sdk.view.NoticeDialog;
import com.squareup.picasso.Picasso;

public class MyFragment extends BaseFragment implements View.OnClickListener, AuthDialog.AuthListener  {


    private CustomRoundImageView ivMineAvtor;
    private TextView tvUserId;
    private TextView tvBindPhone;
    private TextView tvModifyPwd;
    private TextView tvChangeAccount;
    private RelativeLayout rlRealNameLayout;
    private TextView tvRealNameState;
    private TextView tvRedMoney;
    private TextView tvRedPacketDetail;
    private TextView tvExchange;
    private AuthDialog authDialog;
    private NoticeDialog noticeDialog;
    private MainActivityNew mainActivity;
    private UserInfoEngin userInfoEngin;
    private RelativeLayout rlBindWxOfficial;
    private FYGameSDK fyGameSDK;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment; handleMessage updates views, so that has to be the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // Message 2 is posted only by UserInfoTask after the user data has loaded.
                case 2:
                    // The avatar is fetched only when a face URL exists; Picasso loads it in the
                    // background and sets it on the view.
                    if(GoagalInfo.userInfo!=null && !StringUtils.isEmpty(GoagalInfo.userInfo.face))
                        Picasso.with(mainActivity).load(GoagalInfo.userInfo.face).into(ivMineAvtor);
                    // The nickname is preferred and the username is used when the nickname is
                    // empty.
                    tvUserId.setText(StringUtils.isEmpty(GoagalInfo.userInfo.nickName)?GoagalInfo.userInfo.username:GoagalInfo.userInfo.nickName);
                    // An empty mobile leaves the bind-phone label as it is in the layout.
                    if(!TextUtils.isEmpty(GoagalInfo.userInfo.mobile)){
                        tvBindPhone.setText(GoagalInfo.userInfo.mobile);
                    }

                    // A balance of 3.5 is shown as "3.5元".
                    tvRedMoney.setText(GoagalInfo.userInfo.redMoney+"元");

                    // Only status 1 shows the verified text; every other value shows not verified.
                    tvRealNameState.setText(GoagalInfo.userInfo.realAuthStatus==1?"已实名认证":"未认证");
                    break;
            }
        }
    };

    @Override
    public String getLayoutId() {
        return "fragment_main_mine";
    }

    @Override
    public void initVars() {
        super.initVars();
    }

    @Override
    public void initViews() {
        super.initViews();

        mainActivity = (MainActivityNew) getActivity();
        fyGameSDK = FYGameSDK.defaultSDK();
        ivMineAvtor = (CustomRoundImageView) findViewByString("mine_avtor_icon");
        tvUserId =  findTextViewByString("tv_mine_user_id");
        tvBindPhone =  findTextViewByString("tv_mine_bind_phone");
        tvModifyPwd =  findTextViewByString("tv_modify_pwd");
        tvChangeAccount =  findTextViewByString("tv_change_account");
        rlRealNameLayout = (RelativeLayout) findViewByString("rl_real_name_layout");
        tvRealNameState =  findTextViewByString("tv_real_name_state");
        tvRedMoney =  findTextViewByString("tv_red_money");
        tvRedPacketDetail =  findTextViewByString("tv_red_packet_detail");
        tvExchange =  findTextViewByString("tv_exchange");
        rlBindWxOfficial = (RelativeLayout)findViewByString("rl_bind_wx_official");

        // Built once with the current user id, or an empty string when no user is set; every later
        // refresh reuses it with that id.
        userInfoEngin = new UserInfoEngin(mainActivity,GoagalInfo.userInfo!=null?GoagalInfo.userInfo.userId:"");


        initListener();
    }


    private void initListener() {

        tvBindPhone.setOnClickListener(this);
        tvModifyPwd.setOnClickListener(this);
        tvChangeAccount.setOnClickListener(this);
        rlRealNameLayout.setOnClickListener(this);
        tvRedPacketDetail.setOnClickListener(this);
        rlBindWxOfficial.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made on other screens, such as
        // binding a phone, are shown.
        new UserInfoTask().execute();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==findIdByString("tv_mine_bind_phone")){
            // Stores 0 as the source of the bind request in shared state before the host switches
            // to screen 8.
            GoagalInfo.bindMobileFrom = 0;
            mainActivity.changeFragment(8);
        }else if(v.getId() == findIdByString("tv_modify_pwd")){
            mainActivity.changeFragment(7);
        }else if(v.getId() == findIdByString("tv_change_account")){
            // Marks the session as logged out with loginType 2, asks the SDK to switch users, then
            // closes the host activity.
            GoagalInfo.loginType = 2;
            GoagalInfo.isLogin = false;
            fyGameSDK.switchUser();
            mainActivity.finish();

        }else if(v.getId() == findIdByString("rl_real_name_layout")){
            // A new dialog is made on each tap, and the listener is set before show so its
            // callbacks reach this fragment.
            authDialog = new AuthDialog(mainActivity);
            authDialog.setAuthListener(this);
            authDialog.show();

        }else if(v.getId() == findIdByString("tv_red_packet_detail")){
            mainActivity.changeFragment(17);
        }else if(v.getId() == findIdByString("rl_bind_wx_official")){
            mainActivity.changeFragment(18);
        }
    }

    @Override
    public void startAuth(String realName, String cardNumber, String mobile) {
        // Sends the entered details to UserAuthTask, with an empty user id when no user is signed
        // in.
        new UserAuthTask(GoagalInfo.userInfo!=null?GoagalInfo.userInfo.userId:"",realName,cardNumber,mobile).execute();
    }

    /**
     * Here the notice's dismiss listener does nothing, while the success path in UserAuthTask
     * refreshes the profile when the notice closes.
     */
    @Override
    public void closeAuth() {
        if(authDialog!=null && authDialog.isShowing()){
            authDialog.dismiss();
        }

        if(!StringUtils.isEmpty(GoagalInfo.noticeMsg)){

            noticeDialog = new NoticeDialog(mainActivity,GoagalInfo.noticeMsg);
            noticeDialog.show();
            noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    private class UserInfoTask  extends AsyncTask<String,Integer,Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            return userInfoEngin.getUserInfo();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute already runs on the main thread; the message is queued and handled on
            // a later pass of the looper.
            if(result){
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    private class UserAuthTask extends AsyncTask<String,Integer,ResultInfo<AuthInfo>> {
        private  String userId;
        private  String userName;
        private  String sfzNumber;
        private  String userPhone;

        public UserAuthTask(String userId, String userName, String sfzNumber, String userPhone) {
            this.userId = userId;
            this.userName = userName;
            this.sfzNumber = sfzNumber;
            this.userPhone = userPhone;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResultInfo<AuthInfo> doInBackground(String... params) {
            UserAuthEngin userAuthEngin = new UserAuthEngin(mainActivity,userId,userName,sfzNumber,userPhone);
            return userAuthEngin.run();
        }

        @Override
        protected void onPostExecute(ResultInfo<AuthInfo> authResultInfo) {
            super.onPostExecute(authResultInfo);
            // Code 1 means the check passed; any other code shows the server's message as a toast
            // and keeps the dialog open.
            if(authResultInfo.code == 1){
                Util.toast(mainActivity,"认证成功");

                if(authDialog!=null && authDialog.isShowing()){
                    authDialog.dismiss();
                }

                // When a notice is pending, the profile refresh waits until the notice is
                // dismissed; otherwise it starts at once.
                if(!StringUtils.isEmpty(GoagalInfo.noticeMsg)){

                    noticeDialog = new NoticeDialog(mainActivity,GoagalInfo.noticeMsg);
                    noticeDialog.show();
                    noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            new UserInfoTask().execute();
                        }
                    });
                }else{
                    new UserInfoTask().execute();
                }

            }else{
                Util.toast(mainActivity,authResultInfo.message);
            }
        }
    }

}
