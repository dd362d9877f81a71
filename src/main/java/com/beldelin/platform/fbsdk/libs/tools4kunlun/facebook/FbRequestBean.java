/*
 * Holds the fields of one Facebook game request; ActionType pairs each action with the lowercase
 * tag, such as askfor, used for it.
 */
package com.beldelin.platform.fbsdk.libs.tools4kunlun.facebook;

/**
 * Facebook游戏请求的内容
 */
public class FbRequestBean {
	public String title;
	public String message;
	public String toFbId;
	public boolean isInvite;
	public String objectId;
	public ActionType actionType;

	public enum ActionType {
		SEND("send"), ASKFOR("askfor"), TURN("turn");

		public final String tag;

		ActionType(String tag) {
			this.tag = tag;
		}
	}
}
