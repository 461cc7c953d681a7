/*
 * Runs one HTTP GET on a background thread and passes the body, decoded as UTF-8, to the callback
 * on the main thread; a status other than 200 or any exception yields null instead.
 */
package br.gov.obletor.webcaixa.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the given URL off the main thread and hands the body, or null when the request fails, to
 * the callback on the main thread.
 */
public class RequestTask extends AsyncTask<String, Void, String> {

	public interface AsyncResponse {
		void processFinish(String output);
	}

	/**
	 * Optional; when unset the result is dropped, so set it before execute to be sure it is in
	 * place when onPostExecute runs.
	 */
	private AsyncResponse responseCallback;

	public void setResponseCallback(AsyncResponse responseCallback) {
		this.responseCallback = responseCallback;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection connection = null;
		try {
			// Only the first URL argument is fetched; any others are ignored.
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = in.read(buffer)) > 0) {
				body.write(buffer, 0, length);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("RequestTask", "GET " + urls[0] + " failed: " + e);
			return null;
		} finally {
			// Runs on each path once a connection exists, including the early null return, so the
			// connection is released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (responseCallback != null) {
			responseCallback.processFinish(result);
		}
	}
}
