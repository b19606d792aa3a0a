/*
 * Shows one message's HTML body in a web view and reports that message to the server as read.
 * initViews reads the body and the message id from the fragment arguments and loads the HTML.
 * initData relies on the id that initViews stored and starts ReadMessageTask only for a positive
 * id. That task runs ReadMessageEngin off the main thread and only logs the outcome. The back
 * button returns to host screen 13, and the resume and pause hooks pass lifecycle events to
 * MobclickAgent analytics.
 */
package com.game.sdk.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.domain.ResultInfo;
import com.game.sdk.engin.ReadMessageEngin;
import com.game.sdk.ui.MainActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.view.CustomWebView;
import com.umeng.analytics.MobclickAgent;

public class MessageDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private MainActivity mainActivity;
    private String messageContent;
    private CustomWebView webview;
    private int msgId;

    @Override
    public String getLayoutId() {
        return "fysdk_message_detail";
    }

    @Override
    public void initViews() {
        super.initViews();
        mainActivity = (MainActivity)getActivity();

        backIv = findImageViewByString("back_iv");
        titleTv = findTextViewByString("title_tv");
        titleTv.setText(findStringByResId("fy_sdk_my_message_detail"));

        // With no arguments the content stays null and msgId stays 0, so no read report is sent.
        Bundle bundle = getArguments();
        if(bundle!=null){
            messageContent = bundle.getString("message_content");
            // A missing "msg_id" defaults to 0, which initData treats as no message to mark.
            msgId = bundle.getInt("msg_id",0);
        }

        webview = (CustomWebView)mView.findViewById(MResource.getIdByName(mainActivity,"id","message_detail"));
        // The charset in the MIME type tells the web view to decode the HTML body as UTF-8.
        webview.loadData(messageContent, "text/html; charset=UTF-8", null);

        backIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Only positive ids are reported, which skips the default of 0.
        if(msgId>0)
        new ReadMessageTask(msgId).execute();
    }

    public void initTheme() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics service can time how long this page is visible.
        MobclickAgent.onResume(mainActivity);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==findIdByString("back_iv")){
            // Back goes to the screen numbered 13 in the host activity's changeFragment switch.
            mainActivity.changeFragment(13);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mainActivity);
    }

    // 标记已读
    private class ReadMessageTask extends AsyncTask<String,Integer,ResultInfo<String>>{
        /**
         * The task keeps its own copy of the id, taken when it was created.
         */
        int msgId;
        public ReadMessageTask(int msgId) {
            this.msgId = msgId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ResultInfo<String> doInBackground(String... params) {
            // The engine call runs on AsyncTask's worker thread, so it does not block the UI.
            ReadMessageEngin readMessageEngin = new ReadMessageEngin(mainActivity, msgId);
            return readMessageEngin.run();
        }

        @Override
        protected void onPostExecute(ResultInfo<String> resultInfo) {
            super.onPostExecute(resultInfo);
            // A code of 1 means success; a null result counts as failure. Either way the outcome
            // is only logged and the screen is unchanged.
            if(resultInfo!=null && resultInfo.code ==  1){
                Logger.msg("标记已读 success--->");
            }else{
                Logger.msg("标记已读 fail--->");
            }
        }
    }
}
