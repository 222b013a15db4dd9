// Stand-in for the client of the promo and remote-config service, which can't be had here: the
// flags come from the default SharedPreferences (false unless set there), no config is fetched, and
// no promo or rate dialog is shown.
package com.gartania.vdf.videodownloader.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

public class BootReceiver {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean isBlocked(Context context) {
        return prefs(context).getBoolean("blocked", false);
    }

    public static boolean isForcedBlacklisted(Context context) {
        return prefs(context).getBoolean("forced_blacklisted", false);
    }

    public static boolean isFacebookAdsEnabled(Context context) {
        return prefs(context).getBoolean("facebook_ads_enabled", false);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Shows no rate dialog. */
    public static boolean maybeShowRateDialog(Activity activity, long minimumUseMillis, long intervalMillis,
                                              boolean force, String title, String message, String rateButton,
                                              String cancelButton, String thanksMessage, String packageName) {
        return false;
    }

    public static void showClickDialog(Activity activity, String title, String message, String okButton,
                                       String cancelButton, String toastErrorMessage, String toastSuccessMessage,
                                       String eventName, int minimumClicks, int maximumClicks, int dailyClicks,
                                       String buttonName) {
        // Only the title, message and button labels are used: both buttons just close the dialog,
        // and the toast messages, event name, click counts and button name are ignored.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, null)
                .setNegativeButton(cancelButton, null)
                .show();
    }

    public static void tryResetState(Context context) {
    }

    public static class ConfigFetchTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;

        public ConfigFetchTask(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        /** Stores install_time on the first run. There is no config service to fetch from. */
        @Override
        protected Boolean doInBackground(Void... params) {
            if (getLongPref(activity, "install_time", 0L) == 0L)
                prefs(activity).edit().putLong("install_time", System.currentTimeMillis()).commit();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean configFetched) {
            // Subclasses that override onConfigFetched always get false here, since doInBackground
            // never fetches a config.
            onConfigFetched(configFetched);
        }

        protected void onConfigFetched(Boolean configFetched) {
        }
    }

    public static class PromoDialogTask extends AsyncTask<Void, Void, Boolean> {

        public PromoDialogTask(Activity activity, int timeoutMillis) {
        }

        public PromoDialogTask(String promoName, Activity activity, int timeoutMillis) {
        }

        /** There is no promo to show. */
        @Override
        protected Boolean doInBackground(Void... params) {
            return false;
        }

        @Override
        protected void onPostExecute(Boolean promoCreated) {
            // showPromoDialog always gets false, because doInBackground ignores the promo name and
            // timeout given to the constructors.
            showPromoDialog(promoCreated);
        }

        protected void showPromoDialog(Boolean promoCreated) {
        }
    }
}
