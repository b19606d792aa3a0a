package com.game.sdk.engin;

import android.os.AsyncTask;

import com.game.sdk.domain.ResultInfo;

/**
 * Runs an engine off the main thread; onPostExecute gets its answer on the main thread.
 */
public class EnginTask<T> extends AsyncTask<Void, Void, ResultInfo<T>> {

    private final BaseEngin<T> engin;

    public EnginTask(BaseEngin<T> engin) {
        this.engin = engin;
    }

    @Override
    protected ResultInfo<T> doInBackground(Void... params) {
        return engin.run();
    }
}
