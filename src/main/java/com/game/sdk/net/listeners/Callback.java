package com.game.sdk.net.listeners;

import com.game.sdk.domain.ResultInfo;
import com.game.sdk.net.entry.Response;

/**
 * Told on the request's background thread: onSuccess with the parsed answer, onFailure when no
 * answer could be read.
 */
public interface Callback<T> {

    void onSuccess(ResultInfo<T> resultInfo);

    void onFailure(Response response);
}
