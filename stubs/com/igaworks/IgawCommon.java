package com.igaworks;

import static standin.StandIn.say;

/** Stand-in for IGAWorks adbrix, an ad-tracking service: it keeps that the session ended. */
public class IgawCommon {
    public static boolean sessionEnded = false;

    public static void endSession() {
        sessionEnded = true;
        say("adbrix: session ended");
    }
}
