/*
 * Fetches a URL's Content-Length header on a background thread and hands it, as a string, to the
 * callback on the main thread.
 */
package com.gartania.vdf.videodownloader.download.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ContentLengthTask extends AsyncTask {
    private ContentLengthCallback callback = null;

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast works only because callers pass a String[] as the params array.
        return fetchContentLength((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((String) o);
    }

    public void setCallback(ContentLengthCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first URL is used; returns null on a malformed URL, an I/O error or a missing
     * header.
     */
    protected String fetchContentLength(String... urls) {
        String contentLength = null;
        try {
            URL url = new URL(urls[0]);
            URLConnection urlConnection;
            try {
                urlConnection = url.openConnection();
                urlConnection.connect();
                contentLength = urlConnection.getHeaderField("content-length");
                if (urlConnection instanceof HttpURLConnection)
                    ((HttpURLConnection) urlConnection).disconnect();
            } catch (IOException e) {
                //ignored
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();

        }
        return contentLength;
    }

    protected void notifyResult(String length) {
        // Null results are dropped, so the callback only ever receives a header value.
        if (length != null && callback != null) {
            callback.onContentLength(length);
        }
    }

    public interface ContentLengthCallback {
        void onContentLength(String contentLength);
    }

}
