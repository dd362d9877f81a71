/*
 * Unity host activity that connects the game to the Beldelin account and payment SDK, the FbSdk
 * floating button, and the AppsFlyer and Google Analytics trackers. onCreate initializes the SDK,
 * and its completion callback configures FbSdk and starts login. A successful login stores the
 * user in beldelinEntity and reports account and token to the game object named by msg_obj through
 * UnityPlayer.UnitySendMessage. Later calls such as SumitData read beldelinEntity, so they depend
 * on a login having succeeded, and relogin reuses the listener that login created. Lifecycle and
 * activity-result events are forwarded to BeldelinProxy, and battery values come from a receiver
 * registered lazily on the first temperature query.
 */
package th.in.siamgame.ggplay.wxwzencbt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.fbsdk.android.FbSdk;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Charge percent and raw temperature extra, both written by BatteryReceiver and 0 until it has
	 * received a broadcast.
	 */
	private int battery = 0;
	private int temperature = 0;
	private BatteryReceiver batteryReceiver;

	private String txt = "";
	/**
	 * Unity object that receives every UnitySendMessage sent from this class.
	 */
	private String msg_obj = "Main GameObject";// 对应的接收unity消息的名字
	/**
	 * Set on a successful login or inherit and null before that; SumitData dereferences it.
	 */
	private BeldelinEntity beldelinEntity;
	/**
	 * Created by login and reused by relogin, so relogin before any login passes null.
	 */
	private Beldelin.LoginListener loginListener;
	private EditText text;
	Activity activity;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity = this;
		getKeyHash();
		// 初始化SDK
		BeldelinProxy.getInstance().init(this, new Beldelin.initCallback() {
			@Override
			public void onComplete(int retCode, Object retData) {
				// Login starts only from init's completion callback, after FbSdk is switched to
				// debug URL and logging, whatever retCode init reports.
				FbSdk.setIsShowOnlyFacebook(false);
				FbSdk.setDebugURL();
				FbSdk.setDebugLog(true);
				login();// 调用登录接口
			}
		});

		// logout操作监听
		BeldelinProxy.getInstance().setLogoutListener(new Beldelin.LogoutListener() {

			@Override
			public void onLogout(Object arg0) {
				// Tells the game to return to its login flow, then shows a logout toast.
				UnityPlayer.UnitySendMessage(msg_obj, "Relogin", "");
				BeldelinToastUtil.showMessage(activity, "ผู้ใช้ออกจากระบบ");
			}
		});

		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");

		// The key is set just before this call so the launch tracking is reported under it.
		AppsFlyerLib.sendTracking(getApplicationContext());
		AppsFlyerLib.setUseHTTPFalback(false);
		AppsFlyerLib.setCurrencyCode("USD");
		

	}

	/**
	 * Logs the Base64 SHA-1 digest of each signing certificate of the named package, which is the
	 * form Facebook uses as a key hash. Any failure, such as that package not being installed, is
	 * printed and ignored.
	 */
	private void getKeyHash() {
		try {
			String packageName = "com.th.ggplay.wxwzcbt";

			PackageInfo info = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KeyHash",
						"KeyHash: "
								+ Base64.encodeToString(md.digest(),
										Base64.DEFAULT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics mGaInstance = GoogleAnalytics
				.getInstance(this);
		EasyTracker.getInstance(this).activityStart(this);
		Tracker mGaTracker = mGaInstance
				.getTracker("YOUR_GA_TRACKING_ID");
		// "&cd" sets the screen name, so the app view sent next is recorded under "main activity".
		mGaTracker.set("&cd", "main activity");
		mGaTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		BeldelinProxy.getInstance().onStop(this);
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		BeldelinProxy.getInstance().onResume(this);
		// 显示浮动按钮接口
		FbSdk.show(this);
	}

	@Override
	public void onPause() {
		BeldelinProxy.getInstance().onPause(this);
		super.onPause();
		// 隐藏浮动按钮接口
		FbSdk.hide();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		BeldelinProxy.getInstance().onRestart(this);
	}

	@Override
	public void onDestroy() {
		BeldelinProxy.getInstance().onDestroy(this);
		// Unregister only when GetBatteryTemp has registered the receiver; unregistering one that
		// was never registered throws IllegalArgumentException.
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 将Activity返回结果转交给SDK处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BeldelinProxy.getInstance().onActivityResult(this, requestCode,
				resultCode, data);
	}

	/**
	 * Hides the floating button, then starts login. On success the game gets
	 * "<account>=account&<token>=token"; for example, uname "ann" and token "t1" give
	 * "ann=account&t1=token". On failure only a toast with the SDK message is shown.
	 */
	public void login() {
		FbSdk.hide();
		loginListener = new Beldelin.LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				if (retCode == 0) {
					beldelinEntity = entity;
					String token = beldelinEntity.getKLSSO();
					String account = beldelinEntity.getUname();
					String text = account + "=account" + "&";
					text += token + "=token";
					UnityPlayer.UnitySendMessage(msg_obj, "LoginResultSuccess",
							text);
					BeldelinToastUtil.showMessage(activity, "Welcome back");// 显示登陆结果
				} else {
					BeldelinToastUtil.showMessage(activity, retMsg);// 显示登陆结果
				}
			}
		};

		BeldelinProxy.getInstance().doLogin(this, loginListener);
	}

	public void setBeldelinServerId() {
		BeldelinProxy.getInstance().setBeldelinServerId("177949");
	}

	/**
	 * Buys a fixed item with a fixed price and callback info; the dialog-closed callback does
	 * nothing.
	 */
	public void doPay() {

		BeldelinProxy.getInstance()
				.purchase(activity, "元宝", 3000, 10, "my_callback_info",
						new Beldelin.PurchaseDialogListener() {
							@Override
							public void onComplete(int code, String msg) {
							}
						});
	}

	public void relogin() {

		BeldelinProxy.getInstance().reLogin(this, loginListener);
	}

	public void quit() {
		// onComplete finishes the activity and ends the process; onNodialog shows a local confirm
		// dialog that does the same on "ok".
		BeldelinProxy.getInstance().exit(this, new Beldelin.ExitCallback() {

			@Override
			public void onComplete() {
				finish();
				System.exit(0);

			}

			@Override
			public void onNodialog() {
				
				 new AlertDialog.Builder(activity)
                 .setTitle("Are you sure you want to quit the game?")
                 .setNegativeButton("cancel", null)
                 .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
     					finish();
    					System.exit(0);

                     }
                 }).create().show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		switch (keyCode) {
		// Back opens the quit flow and returns false without calling super.onKeyDown, so the
		// default back handling is not run from here.
		case KeyEvent.KEYCODE_BACK:
			quit();
			res = false;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}

		return res;

	}

	/**
	 * Only the text before the first "&" is used, as the last FbSdk.init argument; for example,
	 * "s1&x" passes "s1", and a string without "&" passes whole. beldelinEntity must already be
	 * set by a login, because its fields are read on the UI thread.
	 */
	void SumitData(String sdata) {
		final String[] result = sdata.split("&");
		this.runOnUiThread(new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {
				FbSdk.init(MainActivity.this, "th", Beldelin.PRODUCT_ID,
						Beldelin.SERVER_ID, beldelinEntity.getUserId(),
						beldelinEntity.getUname(), beldelinEntity.getKLSSO(),
						beldelinEntity.getKLPERSON(), result[0]);
			}
		});
	}

	/** 退出游戏 */
	void QuitGame(String test) {
		quit();
	}

	/** 购买金币 */
	void purchaseGold(String test) {

		doPay();

	}

	/** 初始区服 */
	void initServerId(String serverId) {
		// Uses the server id sent by the caller, unlike setBeldelinServerId, which sets a fixed
		// one.
		BeldelinProxy.getInstance().setBeldelinServerId(serverId);
	}

	/** 初始化 */
	void Init(String test) {
	}

	/** 登陆调用 */
	void Login(String test) {
		login();
	}

	/** 登陆账号 点击切换账号 */
	void SwitchAccount(String test) {
		relogin();
	}

	/** 打开论坛 */
	void OpenForum(String test) {

	}

	/** 打开官网 */
	void OpenOfficialWeb(String officeurl) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The URL goes through URLEncoder's one-argument encode, which uses the platform
				// default charset, before it is passed on.
				Beldelin.redirectUrl(MainActivity.this,
						URLEncoder.encode(officeurl));
			}
		});

	}

	/**
	 * The level and character events are sent with an empty value string.
	 */
	void AddLevelTwenty(String test) {

		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "level20", "");
	}

	void AddLevelTen(String test) {

		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "level10", "");

	}

	void AddNewLevel(String test) {

		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "Character","");

	}

	/** 充值用 */
	void Recharge(String content) {

		// Marks a payment as in progress and hides the floating button; the purchase dialog's
		// close callback clears the flag and shows the button again.
		FbSdk.isPaying = true;
		FbSdk.hide();
		BeldelinProxy.getInstance().setPurchaseSuccessListener(
				new Beldelin.PurchaseListener() {

					@Override
					public void onComplete(int retCode, String retMsg) {

						if (retCode == 0) {
							try {
								JSONObject data = BeldelinUtil
										.parseJson(retMsg).getJSONObject(
												"data");

								// These reads act as checks: getString throws JSONException when a
								// key is missing, which skips the purchase event.
								data.getString("history_id");
								data.getString("pay_amount");
								String pay_coins = data.getString("pay_coins");
								// Revenue is pay_coins divided by 3; for example, "300" gives
								// 100.0, which is sent as the event value.
								Float revenue = Float.parseFloat(pay_coins) / 3;

								AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "purchase", revenue.toString());

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

		// content is "name&price&callbackInfo"; for example, "Gold&3000&abc" buys Gold at 3000
		// with callback info abc. Fewer than three parts throws ArrayIndexOutOfBoundsException,
		// and a non-integer price throws NumberFormatException.
		final String[] result = content.split("&");

		int price = Integer.parseInt(result[1]);

		BeldelinProxy.getInstance().purchase(activity, result[0], price, 10,
				result[2], new Beldelin.PurchaseDialogListener() { // 支付对话框关闭监听
					@Override
					public void onComplete(int code, String msg) {
						FbSdk.isPaying = false;
						FbSdk.show(MainActivity.this);
					}
				});
	}

	/** 打开个人中心 */
	void OpendSelfCenter(String test) {

	}

	void InitInfo(String url, String info, String version) {
		CrashHandler.getInstance().initInfo(url, info, version);
	}

	/**
	 * Treats its argument as a local file path and re-initializes the singleton with this activity
	 * on every call.
	 */
	void DownLoadAndInstall(String url) {
		DownLoadManager manager = DownLoadManager.getInstance();
		manager.init(this);
		manager.downLoadAndInstall(url);
	}

	void Restart(String url) {
		// Schedules MainActivity to start about 100 ms from now and then ends the process.
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same request code, so
		// this one is the one that fires.
		Intent mStartActivity = new Intent(getBaseContext(), MainActivity.class);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(
				getBaseContext(), mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
				mPendingIntent);
		System.exit(0);
	}

	void HideSoftKeyBoard(String test) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard from the focused view's window only while an input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/** 温度 */
	int GetBatteryTemp(String test) {
		// The first call registers the receiver and returns the current field, which stays 0 until
		// the receiver's first onReceive runs.
		if (batteryReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);
			batteryReceiver = new BatteryReceiver();
			registerReceiver(batteryReceiver, intentFilter);
		}
		return temperature;
	}

	/** 电池电量 */
	int GetBattery(String test) {
		// Never registers the receiver itself, so it returns 0 until GetBatteryTemp has been
		// called and a broadcast received.
		return battery;
	}

	public void getInheritPwd(String test) {
		Beldelin.getInheritPwd(this, new Beldelin.RequestDataListener() {

			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinDataEntity dataEntity) {
				if(retCode==0){
					// Success sends the code prefixed with "inheritCode_"; failure only shows a
					// toast.
					UnityPlayer.UnitySendMessage(msg_obj, "GetGlobalMsg",
							("inheritCode_" + dataEntity.getData()));
				}else{
					BeldelinToastUtil.showMessage(activity, retMsg);
				}
			}
		});
	}

	class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// Charge is scaled to a percent with integer division; for example, level 45 of
				// scale 50 gives 90, and a missing scale counts as 100. Temperature is stored as
				// reported, in tenths of a degree Celsius.
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				temperature = intent.getIntExtra("temperature", 0);
				battery = (level * 100) / scale;
			}
		}
	}

	private void showPwd(final String pwd) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(activity)
						.setTitle("您的繼承密碼為：" + pwd + "（有效期五分鐘）")
						.setPositiveButton("確定", null)
						.create();

				dialog.show();
			}
		});
	}

	/**
	 * Logs in with an inheritance password. Success replaces beldelinEntity and sends the same
	 * account/token string as login plus "inheritCode_success". Failure sends "inheritCode_fail"
	 * and shows a toast.
	 */
	public void setInheritByPwd(String pwd) {
		Beldelin.setInheritByPwd(activity, pwd, new Beldelin.LoginListener() {

			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity resultEntity) {
				if (retCode == 0) {
					beldelinEntity = resultEntity;
					String token = beldelinEntity.getKLSSO();
					String account = beldelinEntity.getUname();
					String text = account + "=account" + "&";
					text += token + "=token";
					UnityPlayer.UnitySendMessage(msg_obj, "LoginResultSuccess",
							text);
					UnityPlayer.UnitySendMessage(msg_obj, "GetGlobalMsg",
							"inheritCode_success");

					BeldelinToastUtil.showMessage(activity, "欢迎回来");// 显示登陆结果
				} else {
					UnityPlayer.UnitySendMessage(msg_obj, "GetGlobalMsg",
							"inheritCode_fail");
					BeldelinToastUtil.showMessage(activity, retMsg);
				}

			}
		});
	}

	/** 网络状态 */

	String GetNetType(String test) {
		// Maps the active network to a label: no network or an unlisted subtype gives "none",
		// Wi-Fi "wifi", CDMA "sTwoG", EVDO "sThreeG", GPRS or EDGE "TwoG", and UMTS, HSDPA, HSPA
		// or LTE "lThreeG". For example, an LTE connection returns "lThreeG".
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
		if (netInfo == null) {
			return "none";
		}
		if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		} else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
			return "sTwoG";
		} else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
			return "sThreeG";
		} else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
			return "TwoG";
		} else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA
				|| netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
			return "lThreeG";
		} else {
			return "none";
		}

	}

	void CopyAssets(String goal, String target) {
		UnzipAssets.copyAssetsToSdCard(getApplicationContext(), goal, target);
	}

	

	/**
	 * Builds the dialog on the UI thread using Unity's current activity; "ok" ends the process
	 * without finishing the activity, and "cancel" only closes the dialog.
	 */
	void ShowExistAlert(String test) {
	    this.runOnUiThread(new Runnable() {
	        public void run() {
	          Dialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity)
	                        .setTitle("Porompt").setMessage("Are you sure you want to quit the game?")
	                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                                System.exit(0);
	                            }
	                        })
	                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                
	                            }
	                        })
	                        .create();
	                alertDialog.show();
	        }
	    });
	}
}
