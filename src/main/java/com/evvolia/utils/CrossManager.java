/*
 * Bridges native game code to Android services. init stores the Activity, starts Firebase, picks a
 * notification source and passes its settings to native code through NativeCrossSet. The static
 * cross_ methods then subscribe to messaging topics, log analytics events, open store pages, show
 * toasts and report country and language. Most of them post their work to the shared Handler and
 * read the static activity, so init must run before they are used.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Locale;

public class CrossManager {

	public static final boolean DEBUG = false;
	private static final String TAG = "CrossManager";
	public static final int NOTI_ORIENT_HORIZONTAL = 0;
	public static final int NOTI_ORIENT_VERTICAL = 1;
	
	
	public static Activity activity;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, so
	 * posted work runs on that thread, and that thread must have a Looper.
	 */
	public static Handler handler = new Handler();

	public void init(Activity Activity, String _facebook_app_id,  
			String _twitter_consumerKey,  String _twitter_consumerSecret,
			int noti_orientation) {
		
		activity = Activity;
		
		initFirebase();
		
		//======= check the push from notification ========
		String pushData_Url=null;
		String packageName = activity.getPackageName();
		boolean isPush = false;
		Intent intent = activity.getIntent();
		// isPush becomes true only when the launch intent carries a push_url extra. In that case
		// native code gets type 0 with that URL; otherwise it gets type 1 with the fixed
		// notification JSON address.
		if (intent != null && intent.getExtras() != null) {		// This Activity was started from PushNotification Message
			pushData_Url = intent.getStringExtra("push_url");
			isPush = pushData_Url != null;
			if( isPush )
				NativeCrossSet(_facebook_app_id, _twitter_consumerKey, _twitter_consumerSecret, 0, packageName, pushData_Url, noti_orientation);
		}
		if( isPush == false )
			NativeCrossSet(_facebook_app_id, _twitter_consumerKey, _twitter_consumerSecret, 1, packageName, "http://cdn.example/Game_Notification/game_notification.json", noti_orientation);
		
	}

	public static void initFirebase() {
		FirebaseApp.initializeApp(activity);
	}
	
  	static public void cross_setSubscribeTopic(final String name) {
		handler.post(new Runnable() {
			public void run() {
				if (name != null) {
					FirebaseMessaging.getInstance().subscribeToTopic(name);
				}
			}
		});
	}

	
	static public void cross_setUnsubscribeTopic(final String name) {
		handler.post(new Runnable() {
			public void run() {
				if (name != null) {
					FirebaseMessaging.getInstance().unsubscribeFromTopic(name);
				}
			}
		});
	}	

	static public void cross_sendAnalytics(final String event_name, final String param_json) {
		handler.post(new Runnable() {
			public void run() {
				if (param_json != null) {
  					// param_json must be an object holding a "params" array, e.g.
  					// {"params":[{"key":"level","value":"3"}]}, which puts level=3 into the Bundle
  					// as a string.
  					JsonArray params = new JsonParser().parse(param_json).getAsJsonObject().get("params").getAsJsonArray();
  					Gson gson = new Gson();
  					if (event_name != null) {
  						Bundle bundle = new Bundle();
  						for (JsonElement param : params) {
  							AnalyticsParm parm = gson.fromJson(param, AnalyticsParm.class);
  							bundle.putString(parm.key, parm.value);
  						}
  						FirebaseAnalytics.getInstance(activity).logEvent(event_name, bundle);
  					}
				}
			}			
		});			
	}
	
	static public void cross_goMarketApp(final int mode, final String aid) {
		handler.post(new Runnable() {
			public void run() {
				try {
			    	// The aid becomes the id query of a market URI, and the catch covers devices
			    	// where no app can handle that URI.
			    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aid)); //market://details?id=com.example.app_id
			    	activity.startActivity(intent);
			    } catch (Exception e) {
			        e.printStackTrace();
			    }					
			}
		});		
	}
	
	public static void cross_makeToast(final String message) {
		// Null or empty messages are dropped here, before anything is posted.
		if (message != null && message.length()>0) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}		
			});
		}
	}
	
	
	public static String cross_getCountry() {

		// This is the ISO country code of the registered mobile network, which can be empty when
		// no network is registered.
		TelephonyManager telMgr = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		return telMgr.getNetworkCountryIso();
	}
	
	public static String cross_getLanguage() {
			
		// Language and region are joined by an underscore, e.g. "en_US".
		return Locale.getDefault().toString();
		
	}

	public static native int NativeCrossSet(String facebook_app_id,
                                            String twitter_consumerKey,
                                            String twitter_consumerSecret,
                                            int pushDataType,
                                            String packageName,
                                            String pushData_Url,
                                            int noti_orientation);

	/**
	 * Gson fills one instance per params element, matching the JSON names "key" and "value" to
	 * these fields.
	 */
	class AnalyticsParm {
		String key;
		String value;

		private AnalyticsParm() {
		}
	}
}
