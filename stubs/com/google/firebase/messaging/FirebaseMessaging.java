package com.google.firebase.messaging;

import static standin.StandIn.say;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for Firebase Cloud Messaging: it keeps the topics subscribed; no push ever comes. */
public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    public final Set<String> topics = new LinkedHashSet<String>();

    public static FirebaseMessaging getInstance() { return sInstance; }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
        say("firebase: subscribed " + topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        say("firebase: unsubscribed " + topic);
    }
}
