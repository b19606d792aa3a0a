/*
 * Reads a mobile number and sends it with the logged-in user's id through BindPhoneEngin on an
 * EnginTask, then handles the answer in onPostExecute on the main thread.
 */
package com.game.sdk.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.engin.BindPhoneEngin;
import com.game.sdk.engin.EnginTask;
import com.game.sdk.ui.MainActivityNew;
import com.game.sdk.utils.Util;

/**
 * Binds a mobile number to the user; the server's message is toasted, and on success it goes back
 * to where GoagalInfo.bindMobileFrom says (0: the mine page).
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {

    private EditText etMobile;

    @Override
    public String getLayoutId() {
        return "fysdk_bind_phone";
    }

    @Override
    public void initViews() {
        super.initViews();
        etMobile = (EditText) findViewByString("et_mobile");
        findViewByString("btn_submit").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Kept in a final local so the callback does not call getActivity() after the fragment has
        // been detached, when that call returns null.
        final MainActivityNew mainActivity = (MainActivityNew) getActivity();
        // With no user logged in, the id sent is the empty string.
        new EnginTask<String>(new BindPhoneEngin(mainActivity, GoagalInfo.userInfo != null ? GoagalInfo.userInfo.userId : "",
                etMobile.getText().toString())) {
            @Override
            protected void onPostExecute(ResultInfo<String> resultInfo) {
                Util.toast(mainActivity, resultInfo.message);
                // Code 1 means success. With any other bindMobileFrom value, the screen stays as
                // it is after the toast.
                if (resultInfo.code == 1 && GoagalInfo.bindMobileFrom == 0) {
                    mainActivity.changeFragment(MainActivityNew.MINE);
                }
            }
        }.execute();
    }
}
