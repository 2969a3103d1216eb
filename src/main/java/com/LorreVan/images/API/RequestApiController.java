/*
 * Each instance runs one HTTP form request on AsyncTask's thread pool, optionally behind a
 * non-cancelable progress dialog. The caller's requestLoading flag and requestCode come back
 * unchanged to the listener, so one listener can tell several requests apart. doInBackground
 * builds the body, sends it with the given method, and either returns the decoded body or stores
 * the exception in error. onPostExecute then dismisses the dialog and calls either onError or
 * onTaskCompleted, never both, choosing by whether error is set.
 */
package com.LorreVan.images.API;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Starts the request on construction. Off the main thread it sends the map's entries, all but
 * "url", as URL-encoded form fields to map.get("url") and reads the body; back on the main thread
 * it hands the body, or the failure, to the listener.
 */
public class RequestApiController extends AsyncTask<Void, Void, String> {

    /**
     * Both callbacks run on the main thread from onPostExecute and receive the requestLoading and
     * requestCode given to the constructor.
     */
    public interface AsyncTaskCompleteListener {
        void onTaskCompleted(String response, boolean requestLoading, int requestCode);

        void onError(Object error, boolean requestLoading, int requestCode);
    }

    private final Map<String, String> map;
    private final boolean requestLoading;
    private final int requestCode;
    private final String method;
    private final AsyncTaskCompleteListener listener;
    private ProgressDialog dialog;
    /**
     * Stays null unless doInBackground caught an exception. onPostExecute tests this field rather
     * than the null result to choose onError.
     */
    private Exception error;

    /**
     * All fields are assigned before executeOnExecutor, so the background step sees them. The task
     * starts itself here, so callers only construct it and must not call execute again. context is
     * used only for the dialog.
     */
    public RequestApiController(Context context, Map<String, String> map, boolean requestLoading, int requestCode, String method, AsyncTaskCompleteListener listener) {
        this.map = map;
        this.requestLoading = requestLoading;
        this.requestCode = requestCode;
        this.method = method;
        this.listener = listener;
        if (requestLoading) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.show();
        }
        // Parallel, so one slow request doesn't hold back another screen's.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // The "url" entry is the target, not a field. For example {url, cid=12,
                // disprecs=all} gives "cid=12&disprecs=all", with pairs in the map's iteration
                // order.
                if (!entry.getKey().equals("url")) {
                    // The separator is written only once the builder already holds a pair, so
                    // there is never a leading "&".
                    form.append(form.length() > 0 ? "&" : "")
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            L.e(map.get("url") + " " + form);
            HttpURLConnection connection = (HttpURLConnection) new URL(map.get("url")).openConnection();
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            // Integer division keeps only 200 to 299. For example, 404 / 100 = 4 throws, so an
            // error body never reaches onTaskCompleted.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + map.get("url"));
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, whether encoding, connecting, a bad status or reading, ends up here and
            // yields a null result.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The dialog exists only when requestLoading was true, so it is dismissed before either
        // callback runs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (error != null) {
            L.e(error.toString());
            listener.onError(error, requestLoading, requestCode);
        } else {
            listener.onTaskCompleted(response, requestLoading, requestCode);
        }
    }
}
