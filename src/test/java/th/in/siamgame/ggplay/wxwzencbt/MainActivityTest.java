/*
 * Exercises MainActivity's Unity-facing methods under Robolectric and reads what the app did from
 * log tags such as AppsFlyer, Beldelin, FbSdk, GoogleAnalytics and Unity. Before each test a fresh
 * activity goes through full setup, which signs in a guest, and that first Unity message is kept
 * in signedIn as the baseline later logs are compared with. Dialog checks click a button of the
 * latest AlertDialog and idle the main looper. Exit paths are caught by a SecurityManager that
 * turns System.exit into an exception.
 */
package th.in.siamgame.ggplay.wxwzencbt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.fbsdk.android.FbSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String QUIT = "Are you sure you want to quit the game?";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * A later Login that keeps the same account logs exactly this text again, which is what the
	 * login test compares against.
	 */
	private String signedIn;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		signedIn = log("Unity");
	}

	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(Collectors.joining());
	}

	private static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * checkExit throws with the status, so System.exit surfaces as a SecurityException with
	 * message exit 0. checkPermission is left empty so nothing else is refused, and the finally
	 * removes the manager so later code can exit normally.
	 */
	private static void assertExits(ThrowingRunnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			assertEquals("exit 0", assertThrows(SecurityException.class, action).getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void startSignsInAndTracks() {
		assertTrue(signedIn.matches("Main GameObject\\.LoginResultSuccess\\(guest\\d+=account&[\\w-]+=token\\)\n"));
		assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
		assertTrue(log("AppsFlyer").contains("sendTracking\n"));
		assertTrue(log("GoogleAnalytics").contains("{&cd=main activity, &t=appview}"));
		assertTrue(log("FbSdk").endsWith("show\n"));
	}

	@Test
	public void lifecycleReachesTheSdk() {
		activity.onActivityResult(7, 1, null);
		controller.pause();
		assertTrue(log("FbSdk").endsWith("hide\n"));
		controller.stop().restart().stop().destroy();
		assertTrue(log("Beldelin").endsWith("onActivityResult 7 1\nonPause\nonStop\nonRestart\nonStop\nonDestroy\n"));
		assertTrue(log("GoogleAnalytics").contains("activityStop"));
	}

	@Test
	public void loginKeepsTheAccountAndSwitchSignsInAnother() {
		activity.Login("");
		assertEquals(signedIn + signedIn, log("Unity"));
		activity.SwitchAccount("");
		// Everything logged after the two copies of signedIn belongs to the switch; it must start
		// with Relogin and carry a new guest, not the old login line.
		String switched = log("Unity").substring(2 * signedIn.length());
		assertTrue(switched.startsWith("Main GameObject.Relogin()\nMain GameObject.LoginResultSuccess(guest"));
		assertFalse(switched.contains(signedIn));
		assertTrue(ShadowToast.showedToast("ผู้ใช้ออกจากระบบ"));
	}

	@Test
	public void submittedDataCarriesServerUserAndRole() {
		activity.initServerId("12");
		activity.SumitData("hero&1");
		String[] user = signedIn.split("[(=&]");
		// Splitting on (, = and & puts the guest name at [1] and the token at [3]. For example,
		// guest123=account&ab-12=token gives user id 123 (guest cut off), name guest123 and token
		// ab-12, so the FbSdk init line must end with server 12, those three values, person guest
		// and role hero.
		assertTrue(log("FbSdk").endsWith(" 12 " + user[1].substring(5) + " " + user[1] + " " + user[3] + " guest hero\n"));
		activity.setBeldelinServerId();
		// After initServerId("12"), setBeldelinServerId still leaves SERVER_ID at 177949.
		assertEquals("177949", Beldelin.SERVER_ID);
	}

	@Test
	public void rechargeTracksOnlyPaidPurchases() throws Exception {
		activity.Recharge("gold&300&cb");
		// The purchase here reports unpaid, so only its log line and the FbSdk hide then show
		// around it can be checked.
		assertTrue(log("Beldelin").contains("purchase gold 300 ratio 10 cb: unpaid"));
		assertFalse(FbSdk.isPaying);
		assertTrue(log("FbSdk").endsWith("hide\nshow\n"));
		// paid: the purchase listener that MainActivity registered hears success
		Field registered = BeldelinProxy.class.getDeclaredField("purchaseListener");
		registered.setAccessible(true);
		Beldelin.PurchaseListener paid = (Beldelin.PurchaseListener) registered.get(BeldelinProxy.getInstance());
		// A body that is not JSON tracks nothing; the paid body with pay_coins 300 is tracked as
		// purchase 100.0.
		paid.onComplete(0, "not json");
		assertFalse(log("AppsFlyer").contains("purchase"));
		paid.onComplete(0, "{\"data\":{\"history_id\":\"h\",\"pay_amount\":\"1\",\"pay_coins\":\"300\"}}");
		assertTrue(log("AppsFlyer").endsWith("sendTrackingWithEvent purchase 100.0\n"));

		activity.purchaseGold("");
		// purchaseGold passes fixed values: product 元宝, 3000, ratio 10 and callback info
		// my_callback_info.
		assertTrue(log("Beldelin").contains("purchase 元宝 3000 ratio 10 my_callback_info"));
	}

	@Test
	public void quitAsksFirst() {
		activity.QuitGame("");
		assertEquals(QUIT, shadowOf(click(AlertDialog.BUTTON_NEGATIVE)).getTitle());
		assertFalse(activity.isFinishing());
		activity.ShowExistAlert("");
		assertEquals(QUIT, shadowOf(click(AlertDialog.BUTTON_NEGATIVE)).getMessage());
		// The positive button ends the process with status 0, which is caught here as exit 0.
		assertExits(() -> click(AlertDialog.BUTTON_POSITIVE));
		// onKeyDown returns false for back and still opens the same quit dialog.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		assertEquals(QUIT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertExits(() -> click(AlertDialog.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	private String started() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getAction() + " " + intent.getDataString() + " " + intent.getType();
	}

	@Test
	public void officialWebOpensInTheBrowser() {
		activity.OpenOfficialWeb("https://example.org/a b?x=1&y=2");
		// The URL reaches the browser unchanged, with its space and query kept and no MIME type.
		assertEquals(Intent.ACTION_VIEW + " https://example.org/a b?x=1&y=2 null", started());
	}

	@Test
	public void levelsAreTracked() {
		activity.AddLevelTen("");
		activity.AddLevelTwenty("");
		activity.AddNewLevel("");
		assertTrue(log("AppsFlyer").endsWith("level10 \nsendTrackingWithEvent level20 \nsendTrackingWithEvent Character \n"));
	}

	@Test
	public void inheritCodeSignsInItsAccount() {
		activity.getInheritPwd("");
		String code = log("Unity").replaceAll("(?s).*inheritCode_(\\w+).*", "$1");
		activity.SwitchAccount("");
		int before = log("Unity").length();
		activity.setInheritByPwd(code);
		assertEquals(signedIn + "Main GameObject.GetGlobalMsg(inheritCode_success)\n", log("Unity").substring(before));
		activity.setInheritByPwd("wrong");
		assertTrue(log("Unity").endsWith("GetGlobalMsg(inheritCode_fail)\n"));
		assertEquals("Wrong inherit code", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void crashIsReportedThenHandedOn() throws Exception {
		List<String> reports = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/crash", exchange -> {
			reports.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			exchange.sendResponseHeaders(200, -1);
		});
		server.start();
		// This handler is what CrashHandler keeps and hands on to after the report, so reports
		// gets the posted body first and boom second.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reports.add(e.getMessage()));
		activity.InitInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/crash", "game", "1.0.2");
		Thread dying = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		dying.start();
		dying.join();
		// Clearing the default handler uninstalls CrashHandler so it does not outlast this test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		server.stop(0);
		assertTrue(reports.get(0).startsWith("info=game&version=1.0.2&log=java.lang.IllegalStateException%3A+boom"));
		assertEquals("boom", reports.get(1));
	}

	@Test
	public void downloadOpensTheInstaller() {
		activity.DownLoadAndInstall("/sdcard/game.apk");
		assertEquals(Intent.ACTION_VIEW + " file:///sdcard/game.apk application/vnd.android.package-archive", started());
	}

	@Test
	public void restartSetsAnAlarmAndEnds() {
		long before = System.currentTimeMillis();
		assertExits(() -> activity.Restart(""));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// Restart schedules MainActivity about 100 ms ahead, within a 1000 ms tolerance, before it
		// exits.
		assertEquals(before + 100, alarm.getTriggerAtMs(), 1000);
		assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Implements(InputMethodManager.class)
	public static class ServedInputMethodManager extends ShadowInputMethodManager {
		// Robolectric's input method serves no view; a device's serves the focused one
		@Implementation
		@Override
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(shadows = ServedInputMethodManager.class)
	public void softKeyboardIsHidden() {
		// Robolectric's activity doesn't ask its window for the focused view
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
		// Showing the keyboard first means the final assert proves that HideSoftKeyBoard hid it.
		keyboard.showSoftInput(activity.getCurrentFocus(), 0);
		activity.HideSoftKeyBoard("");
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void batteryComesFromItsBroadcast() {
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45)
				.putExtra("scale", 90).putExtra("temperature", 310));
		// The first call comes before idling so the sticky broadcast can be delivered before the
		// second call. Level 45 of scale 90 gives 50 percent, and the temperature of 310 comes
		// back as given.
		activity.GetBatteryTemp("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(310, activity.GetBatteryTemp(""));
		assertEquals(50, activity.GetBattery(""));
	}

	@Test
	public void netTypeNamesTheConnection() {
		ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
		connectivity.setActiveNetworkInfo(null);
		String types = activity.GetNetType("");
		// wifi, then mobile CDMA, EVDO_A, EDGE, HSDPA, HSPA, LTE
		for (int subtype : new int[] { -1, 4, 6, 2, 8, 10, 13 }) {
			connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					subtype < 0 ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED));
			types += " " + activity.GetNetType("");
		}
		// With no active network the answer is none; subtypes 4, 6 and 2 give sTwoG, sThreeG and
		// TwoG, while 8, 10 and 13 all give lThreeG.
		assertEquals("none wifi sTwoG sThreeG TwoG lThreeG lThreeG lThreeG", types);
	}

	@Test
	public void assetsAreCopied() throws Exception {
		File folder = new File(activity.getCacheDir(), "images");
		activity.CopyAssets("images", folder.getPath());
		String[] names = activity.getAssets().list("images");
		// Copying a folder must yield exactly one file per asset, each with the same bytes.
		assertEquals(names.length, folder.list().length);
		for (String name : names) {
			assertArrayEquals(activity.getAssets().open("images/" + name).readAllBytes(),
					Files.readAllBytes(new File(folder, name).toPath()));
		}
		File one = new File(activity.getCacheDir(), "one/logo.png");
		// A single asset copies to a path whose missing parent folder, one, is created on the way.
		activity.CopyAssets("images/" + names[0], one.getPath());
		assertArrayEquals(Files.readAllBytes(new File(folder, names[0]).toPath()), Files.readAllBytes(one.toPath()));
		// A missing asset leaves no file behind.
		activity.CopyAssets("none", one.getPath() + "2");
		assertFalse(new File(one.getPath() + "2").exists());
	}
}
