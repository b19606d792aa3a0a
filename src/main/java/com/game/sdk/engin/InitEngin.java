/*
 * Posts the package name to init. On code 1 with data, `run` stores gameid, noticeMsg and
 * isHideFloat in `GoagalInfo` on the background thread, before `onPostExecute` sees the answer.
 */
package com.game.sdk.engin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.ResultInfo;

/**
 * Asks the game's config for this package and keeps it in GoagalInfo.
 */
public class InitEngin extends BaseEngin<JSONObject> {

    public InitEngin(Context context) {
        super(context, "init", JSONObject.class, "packageName", context.getPackageName());
    }

    @Override
    public ResultInfo<JSONObject> run() {
        ResultInfo<JSONObject> resultInfo = super.run();
        if (resultInfo.code == 1 && resultInfo.data != null) {
            GoagalInfo.gameid = resultInfo.data.getString("gameid");
            GoagalInfo.noticeMsg = resultInfo.data.getString("noticeMsg");
            // `getBooleanValue` gives false when the key is absent, so the floater is shown unless
            // the server says otherwise.
            GoagalInfo.isHideFloat = resultInfo.data.getBooleanValue("isHideFloat");
        }
        return resultInfo;
    }
}
