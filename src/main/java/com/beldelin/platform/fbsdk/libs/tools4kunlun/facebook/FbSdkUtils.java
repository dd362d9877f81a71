/*
 * Helpers around the Facebook SDK's active Session: two open web dialogs, one for game requests
 * and one for feed posts, and one pages through invitable friends with a Graph API GET. Each
 * helper needs a session. The dialog helpers report a missing or closed session through
 * SendRequestListerner.onError, while the friends query returns without any callback. Results come
 * back on the listener interfaces declared here, and a null listener means the outcomes are
 * dropped.
 */
package com.beldelin.platform.fbsdk.libs.tools4kunlun.facebook;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import org.json.JSONObject;

public class FbSdkUtils {
	/**
	 * Gets exactly one of four outcomes per invitable-friends request, checked in this order: null
	 * response, request error, missing graph object, then success.
	 */
	public interface FbGraphApiListerner {
		public void onResponceInfoIsNullException();
		public void onResponseIsNullException();
				
		public void onResponseErrorException(String json);
		
		/**
		 * 
		 * @param json
		 * 接口返回的JSON数据（含data、paging等字段）
		 */
		public void onComplete(JSONObject json);
	}

	/**
	 * 发送游戏邀请(适用：有游戏)
	 * 
	 * @param mContext
	 * @param requestBean
	 * @param listerner
	 */
	public static void sendRequestDialog(final Context mContext,
			final FbRequestBean requestBean,
			final SendRequestListerner listerner) {
		Session session = Session.getActiveSession();
		// A null or closed session fails fast with a "login error" exception instead of opening
		// the dialog.
		if (session == null || session.isClosed()) {
			if (listerner != null) {
				listerner.onError(new FacebookException("login error"));
			}
			return;
		}

		Bundle params = new Bundle();
		params.putString("title", requestBean.title);
		params.putString("message", requestBean.message);
		// 游戏邀请时指定邀请对象为一个字符串
		params.putString("to", requestBean.toFbId);

		// 游戏邀请时指定邀请对象为一个字符串并赠送指定的某条游戏帖子
		if (!requestBean.isInvite && !TextUtils.isEmpty(requestBean.objectId)) {
			params.putString("action_type", requestBean.actionType.tag);
			params.putString("object_id", requestBean.objectId);
		}

		WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(
				mContext, Session.getActiveSession(), params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (listerner != null) {
							if (error != null) {
								// A user cancel arrives as FacebookOperationCanceledException and
								// is dropped, so the listener gets no callback at all when the
								// dialog is dismissed.
								if (!(error instanceof FacebookOperationCanceledException)) {
									listerner.onError(error);
								}
							} else {
								listerner.onComplete(values);
							}
						}
					}

				}).build();
		requestsDialog.show();
	}

	/**
	 * 分页获取可邀请的Facebook好友列表（每页30个）
	 * 
	 * @param after
	 *            分页游标，传入NO_ANY_MORE_FRIENDS时从第一页开始
	 * @param fbGraphApiListerner
	 */
	public static void getInvitableFriends(final String after,
			final FbGraphApiListerner fbGraphApiListerner) {
		// after must be non-null; pass NO_ANY_MORE_FRIENDS to get the first page.
		if (after == null) {
			throw new NullPointerException("入参不合法：FbSdkUtils.getInvitableFriends的after不可为null！");
		}
		
		
		Session session = Session.getActiveSession();
		// Without an open session the method returns silently, so the listener is never called.
		if (session == null) {
			return;
		}
		if (session != null && session.isOpened()) {
			Bundle bundle = new Bundle();
			// Asks for at most 30 friends per page.
			bundle.putString("limit", "30");
			// 第一页不带after参数
			if (!after.equals(NO_ANY_MORE_FRIENDS)) {
				//还有好友时
				bundle.putString("after", after);
			}

			Request request = new Request(
					session,
					"/me/invitable_friends",
					bundle,
					HttpMethod.GET, new Request.Callback() {
			@Override
				public void onCompleted(Response response) {
				if (fbGraphApiListerner != null) {
					// The do/while(false) block lets the null-response branch break out before
					// response is dereferenced.
					do {

						if (response == null) {
							fbGraphApiListerner.onResponseIsNullException();
							 break;
						}

						FacebookRequestError error = response.getError();
						if (error != null) {
							// Only the error message text is passed on, not the whole error
							// object.
							fbGraphApiListerner.onResponseErrorException(error
									.getErrorMessage());
						} else if (response.getGraphObject() == null) {
							fbGraphApiListerner.onResponceInfoIsNullException();
						} else {
							fbGraphApiListerner.onComplete(response
									.getGraphObject().getInnerJSONObject());
						}

					} while (false);
					}

				}
			});
			// The callback fires later, after this method has already returned.
			request.executeAsync();
		}

	}

	/**
	 * Sentinel cursor compared with equals in getInvitableFriends; it is never sent as the after
	 * parameter.
	 */
	public  static final String NO_ANY_MORE_FRIENDS ="No any more friends!" ;
	public interface SendRequestListerner {
		public void onError(FacebookException exception);

		/**
		 * @param values 
		 * 1、邀请指定的单个/多个好友时回调的bundle包含"to[0]"、"to[1]"...和"request"
		 * 2、游戏邀请时指定邀请对象为一个字符串并赠送指定的某条游戏帖子
		 * 时回调的bundle包含"post_id"、"request"和"to"
		 */
		public void onComplete(Bundle values);
	}

	/**
	 * 赠送游戏帖子 (注册绑定了游戏（就是有游戏信息），则注册后可以分享到自己时间线的post)
	 * 
	 * @param context
	 *            Activity的Context，如果activity是一个TabActivity则传入getParent()
	 * @param listerner
	 * @param name
	 *            名称
	 * @param caption
	 *            标题
	 * @param description
	 *            描述
	 * @param link
	 *            链接地址
	 * @param picture
	 *            图片地址
	 */
	public static void publishFeedDialog(Context context,
			final SendRequestListerner listerner, String name, String caption,
			String description, String link, String picture) {
		Session session = Session.getActiveSession();
		// Same fail-fast check as sendRequestDialog: no dialog is shown without a usable session.
		if (session == null || session.isClosed()) {
			if (listerner != null) {
				listerner.onError(new FacebookException("login error"));
			}
			return;
		}

		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", picture);

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(context,
				session, params)).setOnCompleteListener(
				new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (listerner != null) {
							// Unlike sendRequestDialog, any error here, including a user cancel,
							// goes to onError.
							if (error == null) {
								// When the story is posted, echo the success
								// and the post Id.
								listerner.onComplete(values);
							} else {
								listerner.onError(error);
							}
						}
					}
				}).build();
		feedDialog.show();
	}
}
