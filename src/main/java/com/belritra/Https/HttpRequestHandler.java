/*
 * Runs one HttpRequestVO through HttpRequestHelper on a background thread and shows a progress
 * dialog meanwhile. It then hands the response string to the caller's Handler, both as msg.obj and
 * under DATA in the message Bundle. The four connection and timeout exceptions the helper declares
 * turn into the text "Try Again". Any other result, including null, is passed on as it is.
 */
package com.belritra.Https;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.SocketTimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class HttpRequestHandler extends AsyncTask<HttpRequestVO, Integer, String> {
	public static final String DATA = "DATA";

	protected Activity activity;
	protected Handler handler;
	protected ProgressDialog dialog;
	/**
	 * The two-argument constructor sets this to -1.
	 */
	protected int requestCode;

	/**
	 * Set this to false before execute() to run the request without a dialog.
	 */
	public boolean showDialog = true;

	public HttpRequestHandler(Activity activity, Handler handler, int requestCode) {
		this.activity = activity;
		this.handler = handler;

		this.requestCode = requestCode;
	}

	public HttpRequestHandler(Activity activity, Handler handler) {
		this(activity, handler, -1);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is skipped when the activity is already finishing.
		if (showDialog && !activity.isFinishing()) {
			dialog = ProgressDialog.show(activity, "", "Please Wait...", true);
		}
	}

	@Override
	protected String doInBackground(HttpRequestVO... request) {
		String response = null;
		// Only the first request is run; with none, null is delivered.
		if (request != null && request.length > 0) {
			try {
				response = HttpRequestHelper.executeHttpRequest(request[0]);
			} catch (HttpHostConnectException e) {
				response="Try Again";
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				response="Try Again";
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				response="Try Again";
				e.printStackTrace();
			} catch (NoHttpResponseException e) {
				response="Try Again";
				e.printStackTrace();
			}

		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed before the message is sent, so it is gone when the callback
		// runs.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		try {
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putString(DATA, result);
			msg.setData(b);
			msg.obj = result;
			// sendMessage only queues the message; the callback runs later on the Handler's own
			// thread.
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
}
