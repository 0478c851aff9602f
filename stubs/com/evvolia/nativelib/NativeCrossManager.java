package com.evvolia.nativelib;

import static standin.StandIn.say;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library, which the JVM can't load: a Robolectric shadow that
 * takes the call to CrossManager's native method, prints and keeps it, and answers 0.
 */
@Implements(className = "com.evvolia.utils.CrossManager")
public class NativeCrossManager {
    @Implementation
    protected static int NativeCrossSet(String facebook_app_id, String twitter_consumerKey, String twitter_consumerSecret,
                                        int pushDataType, String packageName, String pushData_Url, int noti_orientation) {
        say("native: NativeCrossSet " + pushDataType + " " + packageName + " " + pushData_Url);
        return 0;
    }
}
