// Stand-in for the publisher's sign-in and billing SDK: guest accounts; every purchase unpaid.
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class BeldelinProxy {
	private static final BeldelinProxy INSTANCE = new BeldelinProxy();
	BeldelinEntity account;
	private Beldelin.LogoutListener logoutListener;
	private Beldelin.PurchaseListener purchaseListener;

	public static BeldelinProxy getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, Beldelin.initCallback callback) {
		log("init");
		callback.onComplete(0, null);
	}

	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		log("doLogin");
		if (account == null) {
			String id = String.valueOf(UUID.randomUUID().getMostSignificantBits() & 0xffffff);
			account = new BeldelinEntity(id, "guest" + id, UUID.randomUUID().toString(), "guest");
		}
		listener.onComplete(0, "ok", account);
	}

	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		log("reLogin");
		BeldelinEntity old = account;
		account = null;
		if (logoutListener != null) {
			logoutListener.onLogout(old);
		}
		doLogin(activity, listener);
	}

	public void setLogoutListener(Beldelin.LogoutListener listener) {
		logoutListener = listener;
	}

	public void setPurchaseSuccessListener(Beldelin.PurchaseListener listener) {
		purchaseListener = listener;
	}

	public void setBeldelinServerId(String serverId) {
		log("setBeldelinServerId " + serverId);
		Beldelin.SERVER_ID = serverId;
	}

	public void purchase(Activity activity, String product, int price, int ratio, String callbackInfo,
			Beldelin.PurchaseDialogListener dialogListener) {
		log("purchase " + product + " " + price + " ratio " + ratio + " " + callbackInfo + ": unpaid");
		if (purchaseListener != null) {
			purchaseListener.onComplete(1, "Purchase not paid");
		}
		dialogListener.onComplete(1, "Purchase dialog closed");
	}

	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		log("exit");
		callback.onNodialog();
	}

	public void onStop(Activity activity) {
		log("onStop");
	}

	public void onResume(Activity activity) {
		log("onResume");
	}

	public void onPause(Activity activity) {
		log("onPause");
	}

	public void onRestart(Activity activity) {
		log("onRestart");
	}

	public void onDestroy(Activity activity) {
		log("onDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}

	private static void log(String text) {
		Log.i("Beldelin", text);
	}
}
