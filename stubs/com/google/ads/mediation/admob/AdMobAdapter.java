package com.google.ads.mediation.admob;

/** Stand-in for AdMob's own network adapter: the key under which an ad request's extras go. */
public class AdMobAdapter {
}
