/*
 * Collects the old and the new password and sends them with the current user id through
 * ModifyPasswordEngin on an EnginTask, then handles the answer on the main thread.
 */
package com.game.sdk.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.engin.EnginTask;
import com.game.sdk.engin.ModifyPasswordEngin;
import com.game.sdk.ui.MainActivityNew;
import com.game.sdk.utils.Util;

/**
 * Sends the old and the new password; the server's message is toasted, and on success the mine page
 * shows again.
 */
public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener {

    private EditText etOldPwd;
    private EditText etNewPwd;

    @Override
    public String getLayoutId() {
        return "fysdk_modify_pwd";
    }

    @Override
    public void initViews() {
        super.initViews();
        etOldPwd = (EditText) findViewByString("et_old_pwd");
        etNewPwd = (EditText) findViewByString("et_new_pwd");
        findViewByString("btn_submit").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Held in a final local so the anonymous task can still reach the activity after the click
        // handler returns.
        final MainActivityNew mainActivity = (MainActivityNew) getActivity();
        // Both fields are sent as typed, with no local check. A wrong old password is refused by
        // the server, and its message is toasted.
        new EnginTask<String>(new ModifyPasswordEngin(mainActivity, GoagalInfo.userInfo != null ? GoagalInfo.userInfo.userId : "",
                etOldPwd.getText().toString(), etNewPwd.getText().toString())) {
            @Override
            protected void onPostExecute(ResultInfo<String> resultInfo) {
                Util.toast(mainActivity, resultInfo.message);
                // On failure the form stays, keeping both entries for another try.
                if (resultInfo.code == 1) {
                    mainActivity.changeFragment(MainActivityNew.MINE);
                }
            }
        }.execute();
    }
}
