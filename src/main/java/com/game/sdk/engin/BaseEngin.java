package com.game.sdk.engin;

import android.content.Context;

import com.game.sdk.domain.ResultInfo;
import com.game.sdk.net.HttpUtil;

import java.lang.reflect.Type;

/**
 * One server call: its path, the type of the answer's data and the form fields as name, value
 * pairs.
 */
public class BaseEngin<T> {

    protected Context mContext;
    private String path;
    private Type dataType;
    private String[] params;

    public BaseEngin(Context context, String path, Type dataType, String... params) {
        this.mContext = context;
        this.path = path;
        this.dataType = dataType;
        this.params = params;
    }

    /**
     * Blocks: call it off the main thread. Never returns null.
     */
    public ResultInfo<T> run() {
        return HttpUtil.post(path, dataType, params);
    }
}
