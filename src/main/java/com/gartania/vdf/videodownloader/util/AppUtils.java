/*
 * Static helpers for UI chores and for reading video URLs and names. Each method stands alone and
 * none of them reads or writes the class's fields.
 */
package com.gartania.vdf.videodownloader.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import getall.tube.video.downloader.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    private static int pendingCount = 0;
    private static int failureCount = 0;

    private static long oneDayMillis = 86400000L;
    private static char[] countSuffixes = new char[]{'K', 'M', 'B', 'T'};

    /**
     * return empty string if text is null or empty, otherwise, return real text
     */
    public static String nonNullString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static void hideKeyboard(Activity activity) {
        // Any failure is swallowed, and with no focused view the keyboard is left as it is.
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // check if no view has focus:
            View v = activity.getCurrentFocus();
            if (v == null)
                return;

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            // Do nothing, no big deal.
        }
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }


    public static String sanitizeFileName(String name) {
        // Each of * / " : ? | < > becomes an underscore, so a:b?.mp4 becomes a_b_.mp4; a backslash
        // is kept.
        return name.replaceAll("[*/\\\":?|<>]", "_");
    }

    public static boolean isYoutubeUrl(String url) {
        // A plain substring test, so a URL that holds youtube.com anywhere, even inside a query,
        // counts.
        return url.contains("youtube.com") || url.contains("youtu.be");
    }

    public static String extractVideoId(String videoInfoUrl) {

        Pattern pattern = Pattern
                .compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*");
        try {
            Matcher matcher = pattern.matcher(videoInfoUrl);
            if (matcher.find())
                return matcher.group();
        } catch (Exception ex) {

        }
        // Fallback for playlist URLs: takes the 11 characters after the first "v="; if fewer
        // remain, substring throws and the method returns null.
        try {
            if (videoInfoUrl.contains("list=") && videoInfoUrl.contains("v=")) {
                String[] list = videoInfoUrl.split("v=");
                String videoId = list[1];
                videoId = videoId.substring(0, 11);
                return videoId;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static String extractVimeoId(String videoUrl) {
        String vimeoId = null;
        // Greedy .* makes the last slash followed by digits win, so
        // vimeo.com/channels/staff/123456 gives 123456.
        Pattern pattern = Pattern.compile("vimeo.com.*/(\\d+)");
        Matcher matcher = pattern.matcher(videoUrl);
        if (matcher.find()) {
            vimeoId = matcher.group(1);
        } else {
            // Otherwise takes the digits after the last "=" that is followed by digits, so
            // vimeo.com/?clip_id=42 gives 42.
            pattern = Pattern.compile("vimeo.com.*=(\\d+)");
            matcher = pattern.matcher(videoUrl);
            if (matcher.find()) {
                vimeoId = matcher.group(1);
            }
        }
        return vimeoId;
    }

    public static String normalizeUrl(String url) {
        if (!url.startsWith("www.") && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = "www." + url;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    public static int getDrawableResId(String drawableName) {
        Field f = null;
        int drawableId = 0;
        try {
            // Reads the id by reflection on the generated R.drawable class; an unknown name leaves
            // the result at 0.
            f = R.drawable.class.getField(drawableName);
            drawableId = f.getInt(null);
        } catch (Exception e) { }
        return drawableId;
    }


}
