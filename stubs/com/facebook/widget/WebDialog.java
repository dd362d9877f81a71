// Replacement for Facebook SDK 3: a plain dialog listing its parameters in place of Facebook's page.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Shows a plain AlertDialog titled "apprequests" or "feed" and listing the parameters, not
 * Facebook's web page, and ignores the session; Send hands the listener the same Bundle, Cancel a
 * FacebookOperationCanceledException, so a listener must be set first.
 */
public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final AlertDialog dialog;

	private WebDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		Builder(Context context, String action, Bundle parameters) {
			this.context = context;
			this.action = action;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			StringBuilder text = new StringBuilder();
			for (String key : parameters.keySet()) {
				text.append(key).append(": ").append(parameters.getString(key)).append('\n');
			}
			Log.i("Facebook", "dialog " + action + " " + parameters);
			DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					boolean sent = which == DialogInterface.BUTTON_POSITIVE;
					listener.onComplete(sent ? parameters : null, sent ? null : new FacebookOperationCanceledException("Canceled"));
				}
			};
			return new WebDialog(new AlertDialog.Builder(context).setTitle(action).setMessage(text)
					.setPositiveButton("Send", answer).setNegativeButton("Cancel", answer).create());
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, "apprequests", parameters);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, "feed", parameters);
		}
	}
}
