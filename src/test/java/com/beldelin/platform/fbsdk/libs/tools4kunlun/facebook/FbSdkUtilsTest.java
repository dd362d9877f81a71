/*
 * Drives FbSdkUtils' request, feed and invitable-friends calls under Robolectric, with a Session
 * holding the token "token" made active before each test. Dialog tests take the latest
 * AlertDialog, check its title, click a button and read its message. A shared listener records
 * each result or error message into heard. The paging test serves Graph answers from a local HTTP
 * server and polls the main looper until a callback arrives.
 */
package com.beldelin.platform.fbsdk.libs.tools4kunlun.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FbSdkUtilsTest {
	/**
	 * Both listeners append here in the order their answers arrive; JUnit makes a new instance per
	 * test, so each test starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<>();
	private final FbSdkUtils.SendRequestListerner listener = new FbSdkUtils.SendRequestListerner() {
		@Override
		public void onError(FacebookException exception) {
			heard.add(exception.getMessage());
		}

		@Override
		public void onComplete(Bundle values) {
			heard.add(values.getString("object_id") + " " + values.getString("link"));
		}
	};
	private Activity activity;

	@Before
	public void openSession() {
		activity = Robolectric.setupActivity(Activity.class);
		Session.setActiveSession(new Session("token"));
	}

	/**
	 * Idling the main looper runs whatever the click posted before the message is returned.
	 */
	private static String shownThenClicked(String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void requestDialogSendsGiftsAndInvites() {
		FbRequestBean gift = new FbRequestBean();
		gift.toFbId = "42";
		gift.objectId = "7";
		gift.actionType = FbRequestBean.ActionType.ASKFOR;
		FbSdkUtils.sendRequestDialog(activity, gift, listener);
		String text = shownThenClicked("apprequests", AlertDialog.BUTTON_POSITIVE);
		assertTrue(text.contains("to: 42") && text.contains("action_type: askfor") && text.contains("object_id: 7"));
		gift.isInvite = true;
		FbSdkUtils.sendRequestDialog(activity, gift, listener);
		// An invite leaves object_id out, and the negative button reports nothing, so heard still
		// holds only the first answer.
		assertFalse(shownThenClicked("apprequests", AlertDialog.BUTTON_NEGATIVE).contains("object_id"));
		assertEquals(List.of("7 null"), heard);

		// With the session closed, no dialog is shown and the listener gets login error instead;
		// the reset lets assertNull prove that no new dialog appeared.
		Session.getActiveSession().close();
		ShadowAlertDialog.reset();
		FbSdkUtils.sendRequestDialog(activity, gift, listener);
		assertEquals(List.of("7 null", "login error"), heard);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void feedDialogPublishesItsValues() {
		FbSdkUtils.publishFeedDialog(activity, listener, "Hero", "Level 10", "Reached", "https://example.org", "p.png");
		String text = shownThenClicked("feed", AlertDialog.BUTTON_POSITIVE);
		assertTrue(text.matches("(?s)(?=.*name: Hero)(?=.*caption: Level 10)(?=.*description: Reached)(?=.*picture: p.png).*"));
		// A published feed answers with the link and no object_id, hence null before the URL.
		assertEquals(List.of("null https://example.org"), heard);
		Session.getActiveSession().close();
		ShadowAlertDialog.reset();
		FbSdkUtils.publishFeedDialog(activity, listener, "Hero", "Level 10", "Reached", "https://example.org", "p.png");
		assertEquals(List.of("null https://example.org", "login error"), heard);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void invitableFriendsArePaged() throws Exception {
		List<String> queries = new ArrayList<>();
		HttpServer graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		graph.createContext("/me/invitable_friends", exchange -> {
			queries.add(exchange.getRequestURI().getQuery());
			// The first request gets a next cursor; every later one gets a 400, so the second page
			// call must end in onResponseErrorException.
			byte[] body = (queries.size() > 1 ? "{'error':{'message':'Invalid cursor'}}" : "{'paging':{'next':'c1'}}").getBytes();
			exchange.sendResponseHeaders(queries.size() > 1 ? 400 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		graph.start();
		System.setProperty("facebook.graph.url", "http://127.0.0.1:" + graph.getAddress().getPort());
		FbSdkUtils.FbGraphApiListerner pages = new FbSdkUtils.FbGraphApiListerner() {
			@Override
			public void onResponceInfoIsNullException() {
			}

			@Override
			public void onResponseIsNullException() {
			}

			@Override
			public void onResponseErrorException(String json) {
				heard.add(json);
			}

			@Override
			public void onComplete(JSONObject json) {
				heard.add(json.toString());
			}
		};
		// NO_ANY_MORE_FRIENDS asks for the first page, which sends no after parameter, as the
		// expected queries show; c1 then asks for the page after it.
		for (String after : new String[] { FbSdkUtils.NO_ANY_MORE_FRIENDS, "c1" }) {
			int before = heard.size();
			FbSdkUtils.getInvitableFriends(after, pages);
			// The answer comes back asynchronously, so the loop idles the main looper every 10 ms
			// until heard grows or five seconds pass; a lost callback then fails the assertions
			// instead of hanging.
			for (long end = System.currentTimeMillis() + 5000; heard.size() == before && System.currentTimeMillis() < end;) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		graph.stop(0);
		assertEquals(List.of("limit=30&access_token=token", "after=c1&limit=30&access_token=token"), queries);
		assertEquals(List.of("{\"paging\":{\"next\":\"c1\"}}", "Invalid cursor"), heard);
		// A null cursor is not read as the first page: the call throws NullPointerException at
		// once.
		assertThrows(NullPointerException.class, () -> FbSdkUtils.getInvitableFriends(null, pages));
	}
}
