// Stand-in for the publisher's sign-in and billing SDK; inherit codes live in memory.
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Beldelin {
	public static final String PRODUCT_ID = "1001";
	public static String SERVER_ID = "";
	private static final Map<String, BeldelinEntity> inheritCodes = new HashMap<String, BeldelinEntity>();

	public interface initCallback {
		void onComplete(int retCode, Object retData);
	}

	public interface LoginListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity entity);
	}

	public interface LogoutListener {
		void onLogout(Object account);
	}

	public interface PurchaseListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface PurchaseDialogListener {
		void onComplete(int code, String msg);
	}

	public interface ExitCallback {
		void onComplete();

		void onNodialog();
	}

	public interface RequestDataListener {
		void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity);
	}

	public static void redirectUrl(Activity activity, String url) {
		String decoded = URLDecoder.decode(url);
		Log.i("Beldelin", "redirectUrl " + decoded);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decoded)));
	}

	public static void getInheritPwd(Activity activity, RequestDataListener listener) {
		BeldelinEntity account = BeldelinProxy.getInstance().account;
		Log.i("Beldelin", "getInheritPwd");
		if (account == null) {
			listener.onComplete(1, "Please log in first", null);
			return;
		}
		String code = UUID.randomUUID().toString().substring(0, 8);
		inheritCodes.put(code, account);
		listener.onComplete(0, "ok", new BeldelinDataEntity(code));
	}

	public static void setInheritByPwd(Activity activity, String code, LoginListener listener) {
		BeldelinEntity account = inheritCodes.get(code);
		Log.i("Beldelin", "setInheritByPwd " + code);
		if (account == null) {
			listener.onComplete(1, "Wrong inherit code", null);
			return;
		}
		BeldelinProxy.getInstance().account = account;
		listener.onComplete(0, "ok", account);
	}
}
