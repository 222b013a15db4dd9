/*
 * AsyncTask that runs on the shared thread pool from API 11 upward, so several tasks can run at
 * once, and falls back to plain execute below that.
 */
package com.gartania.vdf.videodownloader.download;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public abstract class ParallelAsyncTask<Params, Progress, Result> extends
    AsyncTask<Params, Progress, Result> {

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void executeParallel(Params... params) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    else
      execute(params);
  }
}
