/*
 * Checks what the Ludo activity does at start and in answer to the engine's messages and
 * NetworkJNI calls. It covers the values sent to the native side at start, pause and resume, and
 * Google Play Games sign-in, leaderboards, achievements and saved games. It also covers sharing,
 * store links, teardown of ads and billing on close, and touch filtering. Outcomes are read
 * through said and Robolectric's shadows.
 */
package com.evvolia.ludo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.evvolia.utils.IabBroadcastReceiver;
import com.google.android.gms.games.Games;
import com.heavendevils.ludogame.R;
import com.igaworks.IgawCommon;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

public class LudoTest extends LudoTestCase {
    /**
     * The line a completed sign-in sends to the native side; tests count it to see how often
     * sign-in finished.
     */
    static final String SIGNED_IN = "native: doneGooPlayMessage [103, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]";

    @Test
    public void startSendsVersionCountryLanguageAndCrossSettings() {
        assertEquals(1, said("native: doneVerCode 1 1.0"));
        // With no network country set, the country goes as none.
        assertEquals(1, said("native: doneGooglePlayNation none"));
        assertEquals(1, said("native: doneLanguageCode " + ludo.NATIONKIND_ENG));
        // Without a push_url extra the cross setting is sent with flag 1 and the default
        // notification URL.
        assertEquals(1, said("native: NativeCrossSet 1 com.heavendevils.ludogame http://cdn.example/Game_Notification/game_notification.json"));

        // Launched with a push_url extra, the flag becomes 0 and that URL replaces the default.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Ludo.class).putExtra("push_url", "http://push.example/a.json");
        Robolectric.buildActivity(Ludo.class, push).setup();
        assertEquals(1, said("native: NativeCrossSet 0 com.heavendevils.ludogame http://push.example/a.json"));
    }

    @Test
    public void countryAndLanguageAreMapped() {
        // The default locale is process-wide, so it is restored in finally to leave other tests
        // unaffected.
        Locale before = Locale.getDefault();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
        // Paired by index with kinds: zh-Hans-CN maps like Simplified Chinese, and sw, a language
        // with no kind of its own, falls back to English.
        Locale[] locales = { Locale.KOREAN, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, new Locale("sw"),
                Locale.forLanguageTag("zh-Hans-CN") };
        int[] kinds = { ludo.NATIONKIND_KR, ludo.NATIONKIND_ZH_CN, ludo.NATIONKIND_ZH_TW, ludo.NATIONKIND_ENG, ludo.NATIONKIND_ZH_CN };
        try {
            for (int i = 0; i < locales.length; i++) {
                Locale.setDefault(locales[i]);
                // The language is sent at start, so each locale needs a fresh launch; clearing the
                // lines lets said count this launch alone.
                StandIn.lines.clear();
                launch();
                assertEquals(locales[i].toString(), 1, said("native: doneLanguageCode " + kinds[i]));
                // The country follows the network country iso, whatever the locale.
                assertEquals(1, said("native: doneGooglePlayNation kr"));
            }
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pauseTellsNativeAndLetsTheScreenSleep() {
        // Pausing tells native and drops the keep-screen-on flag; resuming sets it again.
        controller.pause();
        assertEquals(1, said("native: doneAppPause true"));
        assertFalse(shadowOf(ludo.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        controller.resume();
        assertTrue(shadowOf(ludo.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void aNewerToastCancelsTheOlder() {
        NetworkJNI.doMsgToast("first");
        LudoExample.idle();
        Toast first = ShadowToast.getLatestToast();
        NetworkJNI.doMsgToast("second");
        LudoExample.idle();
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        // The first toast is cancelled when the second shows, so toasts don't queue.
        assertTrue(shadowOf(first).isCancelled());
    }

    @Test
    public void signInTogglesBothWays() {
        // The same message signs in while signed out and signs out while signed in.
        send(Ludo.MSG_GOOGLELOGIN, 0);
        assertTrue(ludo.isConnected);
        assertEquals(1, said(SIGNED_IN));
        assertEquals(1, said("native: doneGooglePlayerId Player"));

        send(Ludo.MSG_GOOGLELOGIN, 0);
        assertFalse(ludo.isConnected);
        // Signing out sends doneIsConnect false rather than the sign-in line.
        assertEquals(1, said("native: doneIsConnect false"));
    }

    @Test
    public void achievementsAskedWhileSignedOutOpenOnceAfterSignIn() {
        // Asked while signed out, the achievements message first signs in and then opens the
        // achievements screen.
        send(Ludo.MSG_ACHIEVEMENT_VIEW, 0);
        assertEquals(1, said(SIGNED_IN));
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(ludo).getNextStartedActivity().getAction());

        // A sign-out and a new sign-in afterwards open nothing more, so the pending request was
        // dropped once served.
        send(Ludo.MSG_GOOGLELOGIN, 0);
        send(Ludo.MSG_GOOGLELOGIN, 0);
        assertEquals(2, said(SIGNED_IN));
        assertNull(shadowOf(ludo).getNextStartedActivity());
    }

    @Test
    public void leaderboardsOpenAndAReconnectRequiredSignsOut() {
        send(Ludo.MSG_GOOGLELOGIN, 0);
        send(Ludo.MSG_LEADERBOARD_VIEW, 0);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(ludo).getNextStartedActivity().getAction());

        // Result code 10001 for the leaderboard request signs the player out and tells native.
        ludo.onActivityResult(Ludo.REQ_LEADERBOARD, 10001, null);
        assertFalse(ludo.isConnected);
        assertEquals(1, said("native: doneIsConnect false"));
    }

    @Test
    public void scoresGoToTheirLeaderboards() {
        // The score travels as the message's argument; the games log shows it as the new best.
        send(Ludo.MSG_LEADERBOARD_GOLDS, 2500);
        send(Ludo.MSG_LEADERBOARD_BATTLE_WINS, 7);
        assertEquals(1, said("games: submitScore " + ludo.getString(R.string.LEADERBOARD_GOLDS) + " 2500, best 2500"));
        assertEquals(1, said("games: submitScore " + ludo.getString(R.string.LEADERBOARD_BATTLE_WINS) + " 7, best 7"));
    }

    @Test
    public void achievementsUnlockByIndexAndNothingElse() {
        int[] ids = { R.string.achievement_First_win_in_any_mode, R.string.achievement_10_victories_in_computer_mode,
                R.string.achievement_100_victories_in_computer_mode, R.string.achievement_Play_10_times_in_offline_mode,
                R.string.achievement_Play_100_times_in_offline_mode, R.string.achievement_10_victories_in_battle_mode,
                R.string.achievement_100_victories_in_battle_mode };
        for (int i = 0; i < ids.length; i++) {
            // Argument i unlocks the i-th achievement of ids, in this order.
            send(Ludo.MSG_ACHIEVEMENTS_RECODE, i);
            assertEquals(1, said("games: unlock " + ludo.getString(ids[i])));
        }
        // 7 is one past the last index and -1 is below the first; neither unlocks, so the count
        // stays at ids.length.
        send(Ludo.MSG_ACHIEVEMENTS_RECODE, 7);
        send(Ludo.MSG_ACHIEVEMENTS_RECODE, -1);
        assertEquals(ids.length, Games.Achievements.unlocked.size());
    }

    @Test
    public void versionIsSentAgain() {
        send(Ludo.MSG_VERSION, 0);
        // Twice: once from start and once for this message.
        assertEquals(2, said("native: doneVerCode 1 1.0"));
    }

    @Test
    public void shareOffersTheStorePage() {
        // The chooser wraps the send intent, so the subject and link are read from its
        // EXTRA_INTENT.
        send(Ludo.MSG_SHARE_LINK, 0);
        Intent chooser = shadowOf(ludo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ludo Master", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.heavendevils.ludogame", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreGameOpensItsStorePage() {
        NetworkJNI.doGameCall("com.example.game");
        LudoExample.idle();
        // The package name becomes a market details link.
        assertEquals("market://details?id=com.example.game", shadowOf(ludo).getNextStartedActivity().getDataString());
    }

    @Test
    public void adbrixSessionEnds() {
        IgawCommon.sessionEnded = false;
        send(Ludo.MSG_PROTECTADBRIX, 0);
        assertTrue(IgawCommon.sessionEnded);
    }

    @Test
    public void cloudSaveAndLoadRoundTripAFile() throws Exception {
        File saved = File.createTempFile("save", ".dat");
        File loaded = new File(saved.getPath() + ".loaded");
        // Bytes include 0 and values above 127, so the test shows the file survives as raw bytes
        // and not as text.
        byte[] bytes = { 'a', 0, (byte) 0xff, (byte) 0x80, 'z' };
        Files.write(saved.toPath(), bytes);
        // Saved games need a signed-in player.
        send(Ludo.MSG_GOOGLELOGIN, 0);

        NetworkJNI.doSavedGame_Save("round-trip", saved.getPath());
        LudoExample.idle();
        NetworkJNI.doSavedGame_Load("round-trip", loaded.getPath());
        LudoExample.idle();
        assertArrayEquals(bytes, Files.readAllBytes(loaded.toPath()));
        // The load sends exactly one completion message to the native side.
        assertEquals(1, said("native: doneGooPlayMessage [117, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]"));

        NetworkJNI.doSavedGame_Save("round-trip", saved.getPath());
        LudoExample.idle();
        // A second save under the same name commits again with the same 5 bytes, so both commits
        // count.
        assertEquals(2, said("games: commit snapshot round-trip, 5 bytes"));
    }

    @Test
    public void aLoadSignedOutOrASaveOfAMissingFileLeavesLaterSavesWorking() throws Exception {
        File saved = File.createTempFile("save", ".dat");
        // A load while signed out, then a save of a missing file, must not block later saves.
        NetworkJNI.doSavedGame_Load("later", saved.getPath());
        LudoExample.idle();
        send(Ludo.MSG_GOOGLELOGIN, 0);
        NetworkJNI.doSavedGame_Save("later", saved.getPath() + ".missing");
        LudoExample.idle();
        // A missing file opens no snapshot.
        assertEquals(0, said("games: open snapshot later, created"));

        NetworkJNI.doSavedGame_Save("later", saved.getPath());
        LudoExample.idle();
        // The empty temp file still commits, with 0 bytes, so neither earlier failure left saving
        // stuck.
        assertEquals(1, said("games: commit snapshot later, 0 bytes"));
    }

    @Test
    public void closeDestroysTheAdsAndDisposesBilling() {
        // Destroying the activity destroys both ad views and disposes billing, which unbinds the
        // service.
        controller.pause().stop().destroy();
        assertEquals(1, said("ads: 320x50 ad destroyed"));
        assertEquals(1, said("ads: 300x250 ad destroyed"));
        assertNull(Ludo.mHelper);
        // One unbind, from dispose's unbindService on the kept connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        LudoExample.idle();
        // The count stays at the one list sent at start, so after close the broadcast sends no new
        // price list.
        assertEquals(1, said("native: doneInappList $1.99|$2.99|$3.99|$4.99|$5.99|$6.99"));
    }

    @Test
    public void onlyOneFingerReachesTheGame() {
        final List<Integer> reached = new ArrayList<Integer>();
        ludo.getGLSurfaceView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { return reached.add(event.getPointerCount()); }
        });
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pointers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        coords[0].x = coords[1].x = 100;
        coords[0].y = coords[1].y = 300;
        // A second finger going down is consumed by the activity and never reaches the view.
        assertTrue(ludo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0)));
        // A one-finger down does reach the view, with one pointer.
        ludo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        assertEquals(Arrays.asList(1), reached);
    }
}
