/*
 * Stand-in for the bridge to the game's C++ side: a message is packed as the JSON that the bridge
 * hands to the native side, and logged under the tag "AndroidNDKHelper" instead, since that side
 * is the game.
 */
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidNDKHelper {

	private static Object receiver;

	public static void SetNDKReciever(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		try {
			JSONObject message = new JSONObject();
			message.put("calling_method_name", methodName);
			message.put("calling_method_params", params == null ? JSONObject.NULL : params);
			Log.i("AndroidNDKHelper", message.toString());
		} catch (JSONException e) {
			Log.e("AndroidNDKHelper", e.toString());
		}
	}
}
