/*
 * Reports uncaught exceptions to a URL and then hands them on. initInfo stores the URL, info and
 * version and makes the one shared instance the default uncaught-exception handler, keeping the
 * handler it replaces. On a crash, uncaughtException captures the stack trace, posts it as a form
 * body from a separate thread, waits up to five seconds, then passes the exception to the kept
 * handler.
 */
package th.in.siamgame.ggplay.wxwzencbt;

import android.util.Log;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private String mUrl;
	private String mInfo;
	private String mVersion;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	// Keeps where and what to report, and catches uncaught exceptions from now on
	public void initInfo(String url, String info, String version) {
		mUrl = url;
		mInfo = info;
		mVersion = version;
		// The check stops a second initInfo call from keeping this instance as its own previous
		// handler, which would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		final StringWriter log = new StringWriter();
		ex.printStackTrace(new PrintWriter(log));
		// the main thread may not use the network: send from a worker and wait for it a few seconds
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				send(log.toString());
			}
		});
		sender.start();
		try {
			// join(5000) returns after five seconds even if the post hangs, so the crash still
			// reaches the previous handler.
			sender.join(5000);
		} catch (InterruptedException e) {
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void send(String log) {
		try {
			// Example: info game and version 1.0.2 give a body that starts
			// info=game&version=1.0.2&log=, followed by the URL-encoded stack trace.
			String body = "info=" + URLEncoder.encode(mInfo, "UTF-8") + "&version=" + URLEncoder.encode(mVersion, "UTF-8")
					+ "&log=" + URLEncoder.encode(log, "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			Log.i("CrashHandler", "crash report sent: " + connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			Log.e("CrashHandler", "crash report not sent", e);
		}
	}
}
