/*
 * Robolectric shadow of Ludo's native callbacks: each static method only prints its name and
 * arguments through StandIn.say and returns.
 */
package com.evvolia.nativelib;

import static standin.StandIn.say;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's native library, which the JVM can't load: a Robolectric shadow that
 * takes the calls to Ludo's native methods, and prints and keeps each one.
 */
@Implements(className = "com.evvolia.ludo.Ludo")
public class NativeLudo extends ShadowActivity {
    @Implementation protected static void doneLanguageCode(int nation) { say("native: doneLanguageCode " + nation); }
    @Implementation protected static void doneIsConnect(boolean is) { say("native: doneIsConnect " + is); }
    @Implementation protected static void doneGooglePlayerId(String nickName) { say("native: doneGooglePlayerId " + nickName); }
    @Implementation protected static void doneGooPlayMessage(byte[] msg) { say("native: doneGooPlayMessage " + Arrays.toString(msg)); }
    @Implementation protected static void doneGooglePlayNation(String nation) { say("native: doneGooglePlayNation " + nation); }
    @Implementation protected static void doneIntMessage(byte msgID, int nID, int value1, int value2) { say("native: doneIntMessage " + msgID + " " + nID + " " + value1 + " " + value2); }
    @Implementation protected static void doneAppPause(boolean pause) { say("native: doneAppPause " + pause); }
    @Implementation protected static void doneVerCode(int verCode, String ver) { say("native: doneVerCode " + verCode + " " + ver); }
    @Implementation protected static void doneInappList(String itemList) { say("native: doneInappList " + itemList); }
}
