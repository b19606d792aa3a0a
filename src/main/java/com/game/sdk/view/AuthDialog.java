/*
 * Builds a dialog from a named layout that cannot be cancelled, keeps its three input fields, and
 * sends both button clicks to onClick. onClick then forwards either the three typed values or a
 * close request to the AuthListener set from outside.
 */
package com.game.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.utils.MResource;

/**
 * Asks for the real name, the id number and the mobile; confirm and close go to the AuthListener.
 */
public class AuthDialog extends Dialog implements View.OnClickListener {

    /**
     * startAuth gets the raw field text unchecked. Validating it and dismissing the dialog are up
     * to the listener.
     */
    public interface AuthListener {

        void startAuth(String realName, String cardNumber, String mobile);

        void closeAuth();
    }

    private AuthListener authListener;
    private final EditText etRealName;
    private final EditText etCardNumber;
    private final EditText etMobile;

    public AuthDialog(Context context) {
        super(context);
        setContentView(MResource.getIdByName(context, "layout", "fysdk_auth_dialog"));
        // Back presses and outside taps don't close it, so it ends only when the listener closes
        // it.
        setCancelable(false);
        etRealName = (EditText) findViewById(MResource.getIdByName(context, "id", "et_real_name"));
        etCardNumber = (EditText) findViewById(MResource.getIdByName(context, "id", "et_card_number"));
        etMobile = (EditText) findViewById(MResource.getIdByName(context, "id", "et_auth_mobile"));
        findViewById(MResource.getIdByName(context, "id", "btn_auth_confirm")).setOnClickListener(this);
        findViewById(MResource.getIdByName(context, "id", "iv_auth_close")).setOnClickListener(this);
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, both buttons do nothing.
        if (authListener == null) {
            return;
        }
        if (v.getId() == MResource.getIdByName(getContext(), "id", "btn_auth_confirm")) {
            authListener.startAuth(etRealName.getText().toString(), etCardNumber.getText().toString(), etMobile.getText().toString());
        } else {
            authListener.closeAuth();
        }
    }
}
