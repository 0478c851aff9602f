/*
 * Android activity that hosts the native game engine and connects it to in-app billing, banner,
 * middle and full-screen ads, locale detection and Google Play Games sign-in, achievements,
 * leaderboards and saved games. The native side sends requests as Message codes (MSG_*) to
 * mHandler, whose InnerHandler runs them on the main thread. Results go back through the static
 * native done* methods: 13-byte messages whose first byte is a J_* code, or integer messages.
 * isConnected, isGooSaving and mSigninNextAction are shared between sign-in callbacks, the handler
 * and the snapshot tasks. A save reads a local file into a cloud snapshot, and a load writes the
 * snapshot back to that file and then tells the native side.
 */
package com.evvolia.ludo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.heavendevils.ludogame.R;
import com.evvolia.plugins.Share;
import com.evvolia.utils.Admob;
import com.evvolia.utils.CrossManager;
import com.evvolia.utils.GdprManager;
import com.evvolia.utils.IabBroadcastReceiver;
import com.evvolia.utils.IabHelper;
import com.evvolia.utils.IabResult;
import com.evvolia.utils.Inventory;
import com.evvolia.utils.MoreManager;
import com.evvolia.utils.Purchase;
import com.igaworks.IgawCommon;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.cpp.BaseGameActivity;

/**
 * Also listens for Play services connection failures and for store broadcasts that announce
 * changed purchases.
 */
public class Ludo extends BaseGameActivity implements GoogleApiClient.OnConnectionFailedListener, IabBroadcastReceiver.IabBroadcastListener
{
    /**
     * Set in onCreate; InnerHandler and the static purchase paths reach the activity through this
     * reference instead of through an instance.
     */
    public static Ludo mAct = null;

    /**
     * Holds the last shown toast so that a new MSG_TOAST can cancel it before showing the next.
     */
    public Toast m_ToastMsg = null ;
    public CrossManager crossManager ;
    public MoreManager moreManager ;
    public GdprManager gdprManager ;

    /**
     * REQ_ACHIEVEMENT and REQ_LEADERBOARD are the request codes of the Games screens checked in
     * onActivityResult. RC_REQUEST is handed to launchPurchaseFlow so that IabHelper can recognise
     * its own result.
     */
    static final int REQ_ACHIEVEMENT = 10001 ;
    static final int REQ_LEADERBOARD = 10002 ;
    static final int RC_REQUEST = 10003 ;

    /**
     * Message-type codes the native side receives, either as byte 0 of a message array or as the
     * msgID of doneIntMessage; J_PURCHASE is sent by chargeResult.
     */
    static public final byte J_REWARD                       = 119 ;
    static public final byte J_ACHIEVEMENTCALLBACK          = 120 ;
    static public final byte J_PURCHASE                     = 122 ;

    static public final int KEYCODE_MEDIA_RECORD            = 130 ;// 녹화버튼

    static private final String MY_AD_UNIT_ID       = "ca-app-pub-0000000000000000/0000000000" ;
    static private final String MY_MIDAD_UNIT_ID    = "ca-app-pub-0000000000000000/0000000000" ;
    static private final String MY_INTERAD_UNIT_ID  = "ca-app-pub-0000000000000000/1111111111" ;

    /**
     * Values of Message.what for mHandler. Codes without a case in InnerHandler fall into its
     * default branch and do nothing.
     */
    public static final int MSG_CHARGE         = 50;
    public static final int MSG_CRTSCENEKIND   = 79;
    public static final int MSG_TOAST          = 90;
    public static final int MSG_SHOWBANDAD     = 80;
    public static final int MSG_HIDEBANDAD     = 81;
    public static final int MSG_SHOWMIDAD      = 82;
    public static final int MSG_HIDEMIDAD      = 83;
    public static final int MSG_FULLAD         = 84;
    public static final int MSG_VIDEOAD        = 85;

    public static final int MSG_FACEBOOK_LINK  = 101;
    public static final int MSG_YOUTUBE_LINK   = 102;
    public static final int MSG_MOREGAME       = 103;
    public static final int MSG_GOOGLELOGIN    = 104;
    public static final int MSG_NATIONINFO     = 105;
    public static final int MSG_REVIEW         = 106;
    public static final int MSG_MULTIGAME      = 109;
    public static final int MSG_PING           = 110;
    public static final int MSG_HELP_LINK      = 111;
    public static final int MSG_INVITEFRIEND_VIEW = 112;
    public static final int MSG_INVITATION_VIEW   = 113;
    public static final int MSG_SAVEDGAME_SAVE = 115;
    public static final int MSG_SAVEDGAME_LOAD = 116;
    public static final int MSG_GMOBIRIXLINK   = 117;
    public static final int MSG_VERSION        = 118;
    public static final int MSG_VERSIONNAME    = 119;
    public static final int MSG_REWARD         = 120;
    public static final int MSG_WAITDIALOG     = 121;
    public static final int MSG_ACHIEVEMENT_VIEW   = 107;
    public static final int MSG_ACHIEVEMENTS_RECODE = 122;
    public static final int MSG_LEADERBOARD_VIEW   = 108;
    public static final int MSG_LEADERBOARD_GOLDS  = 301;
    public static final int MSG_LEADERBOARD_BATTLE_WINS    = 302;
    public static final int MSG_SHARE_LINK = 114;

    public static final int MSG_PROTECTADBRIX = 303;

    /**
     * Indices the native side passes as arg1 of MSG_ACHIEVEMENTS_RECODE; each selects one
     * achievement id string resource in InnerHandler.
     */
    public static final int achievement_First_win_in_any_mode = 0;
    public static final int achievement_10_victories_in_computer_mode = 1;
    public static final int achievement_100_victories_in_computer_mode = 2;
    public static final int achievement_Play_10_times_in_offline_mode = 3;
    public static final int achievement_Play_100_times_in_offline_mode = 4;
    public static final int achievement_10_victories_in_battle_mode = 5;
    public static final int achievement_100_victories_in_battle_mode = 6;

//    구글 play아이템

    public static String[] ITEM_CODE = {
            "ludo_gold_2000",
            "ludo_gold_5000",
            "ludo_gold_11000",
            "ludo_gold_36000",
            "ludo_gold_65000",
            "ludo_gold_150000"
    };

    /**
     * Same order and length as ITEM_CODE, so index 3 pairs "ludo_gold_36000" with 36000.
     */
    public final int[] CHARGE_NUM = {
            2000,
            5000,
            11000,
            36000,
            65000,
            150000
    };

    /**
     * Static so that the static handler and listeners can reach it; onDestroy disposes it and sets
     * it to null, and onActivityResult calls it without a null check.
     */
    public static IabHelper mHelper = null ;
    /**
     * Created only after billing setup succeeds, so onDestroy unregisters it only when it is
     * non-null.
     */
    IabBroadcastReceiver mBroadcastReceiver = null ;

//////////////////////////////////////////////////////////////////////////////
//static 데이터처리블록
//////////////////////////////////////////////////////////////////////////////

    public static String mStrUUID = null ;

    /**
     * dissmissWaitDialog treats null as no dialog showing and always resets it to null after
     * dismissing.
     */
    static ProgressDialog waitDialog = null ;

/////////////////////////////////////////////////////////////////////////////

    private final String GAMEID = "1284" ;
    public final String FREE_GAME = "0" ;

    public final byte J_BACK = 98 ;
    public final byte J_DISCONNECT = 100 ;
    public final byte J_ERROR = 101 ;
    public final byte J_GOO = 103 ;
    public final byte J_LEAVE = 108 ;
    public final byte J_OTHER_LEAVE = 111 ;
    public final byte J_SAVEDGAME_LOAD_SUCCESS = 117 ;
    public final byte J_SAVEDGAME_RELOAD = 114 ;
    public final byte J_SAVEDGAME_SAVE = 118 ;
    public final byte J_START = 115 ;

    /**
     * Length of every byte message passed to doneGooPlayMessage; bytes not set stay zero.
     */
    final int MESSAGE_LEN = 13 ;

    /**
     * Values passed to doneLanguageCode; onCreate picks one from the device language.
     */
    public final int NATIONKIND_ENG = 0 ;
    public final int NATIONKIND_KR = 1 ;
    public final int NATIONKIND_JP = 2 ;
    public final int NATIONKIND_ZH_TW = 3 ;
    public final int NATIONKIND_ES = 4 ;
    public final int NATIONKIND_RU = 5 ;
    public final int NATIONKIND_PT = 6 ;
    public final int NATIONKIND_DE = 7 ;
    public final int NATIONKIND_FR = 8 ;
    public final int NATIONKIND_ZH_CN = 9 ;
    public final int NATIONKIND_IT = 10 ;
    public final int NATIONKIND_TH = 11 ;
    public final int NATIONKIND_IN = 12 ;
    public final int NATIONKIND_VI = 13 ;
    public final int NATIONKIND_HI = 14 ;
    public final int NATIONKIND_TR = 15 ;

    public final byte P_CONFIRM = 67 ;
    public final byte P_GIVEUPGAME = 71 ;
    public final byte P_MATCHING = 77 ;
    public final byte P_NUMBERAPPEAR = 65 ;
    public final byte P_PING = 80 ;
    public final byte P_REMATCH = 82 ;
    public final byte P_REMATCHSTART = 84 ;
    public final byte P_START = 83 ;
    public final byte P_STARTCOUNT = 78 ;
    public final byte P_SUCCESSBINGO = 70 ;
    public final byte P_SYSTEMNUMBER = 89 ;

    /**
     * True between onSignInSucceeded and a sign-in failure or mySignOut. The handler uses it to
     * choose between opening a Games screen and starting sign-in first.
     */
    public boolean isConnected = false ;
    /**
     * Busy flag shared by save and load. MSG_SAVEDGAME_SAVE and MSG_SAVEDGAME_LOAD are ignored
     * while it is true, so a save can't start while a load is still running.
     */
    private boolean isGooSaving = false ;

    /**
     * Text for the next MSG_TOAST; it must be set before that message is sent, because the handler
     * reads it when it runs.
     */
    public String mStrToast = null ;
    /**
     * Passed to CrossManager.cross_goMarketApp when MSG_MOREGAME runs.
     */
    public String mstrPid = null ;
    Admob myAdmob = null ;
    public String strCountry = "" ;
    public String strLanguage = "" ;

    /**
     * Implemented in the native engine library. They are the only way results reach the game, and
     * each is called from Java after the matching request or event.
     */
    public static native void doneLanguageCode(int nation);
    public static native void doneIsConnect(boolean is);
    public static native void doneGooglePlayerId(String nickName);
    public static native void doneGooPlayMessage(byte [] msg);
    public static native void doneGooglePlayNation(String nation);
    public static native void doneIntMessage(byte msgID, int nID, int value1, int value2);
    public static native void doneAppPause(boolean pause) ;
    public static native void doneVerCode(int verCode, String ver);
    public static native void doneInappList(String ItemList);

    /**
     * Display name of the signed-in player, fetched in onSignInSucceeded and forwarded through
     * doneGooglePlayerId.
     */
    String mMyId = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the base game activity and its GL surface exist before any
        // native done* call below.
        super.onCreate(savedInstanceState);
        // Used only for the network country code further down.
        final TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mAct = this;

        gdprManager = new GdprManager();
        gdprManager.init(this);

        int aVerCode ;
        // On lookup failure the version code falls back to 0 and the name stays null, and both are
        // still sent to the native side.
        try { aVerCode = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionCode; }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); aVerCode = 0; }
        String aVerName = null;
        try { aVerName = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionName; }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

        doneVerCode(aVerCode, aVerName);

        crossManager = new CrossManager();
        crossManager.init(this, "AOS_PACKAGE", "webp", "720", CrossManager.NOTI_ORIENT_VERTICAL);

        moreManager = new MoreManager();
        moreManager.init(mAct, "AOS_PACKAGE", "webp", 1);

        // Setup is asynchronous; the broadcast receiver and the price query are only started from
        // its callback, and only on success.
        mHelper = new IabHelper(this, GAMEID, FREE_GAME);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // On setup failure nothing else happens, so no prices reach the native side and
                // mBroadcastReceiver stays null.
                if (result.isSuccess())
                {
                    // The store announces changed purchases with a broadcast from its own app.
                    mBroadcastReceiver = new IabBroadcastReceiver(Ludo.this);
                    registerReceiver(mBroadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION), Context.RECEIVER_EXPORTED);
                    try {
                        List<String> skuList = new ArrayList<String>();
                        for ( String it : ITEM_CODE ) skuList.add(it);
                        // Requests item details for all six codes; the results arrive in
                        // mGotInventoryListener, which forwards the prices.
                        mHelper.queryInventoryAsync(true, skuList, mGotInventoryListener);
                    }
                    catch (Exception e) { }
                }
            }
        });

        //////////////////////////////////////////////////////////////////////////////////
        //애드몹
        //////////////////////////////////////////////////////////////////////////////////
        try {
            // Each ad failure is only printed, so myAdmob may be null or partly built. The ad
            // cases in the handler check it for null before every use.
            myAdmob = new Admob(this);
            myAdmob.createBannerAd(Gravity.CENTER_HORIZONTAL|Gravity.TOP, MY_AD_UNIT_ID, 130, 1280);
			myAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER_HORIZONTAL | Gravity.TOP, MY_MIDAD_UNIT_ID, null);
            myAdmob.createFullAd(MY_INTERAD_UNIT_ID);
        }
        catch (Exception e) { e.printStackTrace(); }
        //////////////////////////////////////////////////////////////////////////////////

        strCountry = tel.getNetworkCountryIso();
        // A two-letter lowercase ISO 639 code such as "ko" or "zh"; it is compared against fixed
        // codes below.
        strLanguage = Locale.getDefault().getLanguage();

        // getNetworkCountryIso gives an empty string when no network country is known; the native
        // side then receives "none" instead of an empty value.
        if(strCountry.length() == 0) {
            doneGooglePlayNation("none") ;
        } else {
            doneGooglePlayNation(strCountry) ;
        }

		// Maps the language to a NATIONKIND value; any language not listed, English included,
		// falls through to NATIONKIND_ENG. For example "pt" on a Brazilian device gives
		// NATIONKIND_PT (6).
		if(strLanguage.equals("ko") == true) doneLanguageCode(NATIONKIND_KR);
		else if(strLanguage.equals("ja") == true) doneLanguageCode(NATIONKIND_JP);
		else if(strLanguage.equals("zh") == true) {
            // Only China (CN) maps to simplified Chinese, with or without a script suffix such as
            // "zh_CN_#Hans". zh_TW, zh_HK and any other Chinese locale map to ZH_TW.
            if (Locale.getDefault().getCountry().equals("CN") == true) doneLanguageCode(NATIONKIND_ZH_CN);
            else doneLanguageCode(NATIONKIND_ZH_TW);
        }
		else if(strLanguage.equals("es") == true) doneLanguageCode(NATIONKIND_ES);
        else if(strLanguage.equals("ru") == true) doneLanguageCode(NATIONKIND_RU);
        else if(strLanguage.equals("pt") == true) doneLanguageCode(NATIONKIND_PT);
        else if(strLanguage.equals("de") == true) doneLanguageCode(NATIONKIND_DE);
        else if(strLanguage.equals("fr") == true) doneLanguageCode(NATIONKIND_FR);
        else if(strLanguage.equals("it") == true) doneLanguageCode(NATIONKIND_IT);
        else if(strLanguage.equals("th") == true) doneLanguageCode(NATIONKIND_TH);
        else if(strLanguage.equals("in") == true) doneLanguageCode(NATIONKIND_IN);
        else if(strLanguage.equals("vi") == true) doneLanguageCode(NATIONKIND_VI);
        else if(strLanguage.equals("hi") == true) doneLanguageCode(NATIONKIND_HI);
        else if(strLanguage.equals("tr") == true) doneLanguageCode(NATIONKIND_TR);
        else doneLanguageCode(NATIONKIND_ENG);
    }

    // Dialog 핸들러
    private void dissmissWaitDialog() {
        // Returns at once when no dialog is stored. Otherwise the dismissal and the reset to null
        // run on the UI thread, where dialogs must be touched.
        if (waitDialog == null) {
            Log.d("mylog", "dissmissWaitDialog_waitDialog_is_null");
            return;
        }

        mAct.runOnUiThread(new Runnable() {
            public void run() {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null) {
                            if (waitDialog.isShowing())
                                waitDialog.dismiss();
                        }
                        waitDialog = null;
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        // Tells the native side the app is pausing and lets the screen turn off while the game is
        // in the background.
        super.onPause() ;
        doneAppPause(true) ;
        {	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onResume() {
        // Gives input focus back to the GL view and keeps the screen on while the game is in
        // front.
        super.onResume() ;
        this.getGLSurfaceView().requestFocus();
        {	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    protected void onDestroy() {
		// Releases ads, the purchase broadcast receiver and the billing helper before the base
		// activity is torn down. mHelper is nulled because it is static and would otherwise
		// outlive this activity.
		if(myAdmob != null) myAdmob.destroy();
		if(mBroadcastReceiver != null) unregisterReceiver(mBroadcastReceiver);
		if(mHelper != null) { try { mHelper.dispose(); } catch (Exception e) { e.printStackTrace(); } mHelper = null; }
		super.onDestroy();
    }

    /**
     * Static, and holding only a weak reference, so that queued messages don't keep a destroyed
     * activity alive. Every case runs on the thread of the looper it was created on.
     */
    static class InnerHandler extends Handler {
        private final WeakReference<Ludo> _activity;
        InnerHandler(Ludo act){ _activity = new WeakReference<Ludo>(act); }

        @Override
        public void handleMessage(Message msg) {
            Ludo act = _activity.get();
            // If the activity has been collected, the message is dropped.
            if (act == null) return;
            super.handleMessage(msg);
            // Any exception from a case, including the checked lookup in MSG_VERSION, is printed
            // here instead of crashing the main thread.
            try {
                switch (msg.what)	{
                    // Cancelling first makes quick repeated toasts replace each other instead of
                    // queueing.
                    case MSG_TOAST:
                        if ( mAct.m_ToastMsg != null ) mAct.m_ToastMsg.cancel();
                        mAct.m_ToastMsg = Toast.makeText(mAct, mAct.mStrToast, Toast.LENGTH_SHORT);
                        mAct.m_ToastMsg.show();
                        break;

                // The ad cases only toggle views that onCreate created; a missing myAdmob makes
                // them do nothing.
                case MSG_SHOWBANDAD: if(mAct.myAdmob != null) { mAct.myAdmob.bannerOnlyView(true); } break;
                case MSG_HIDEBANDAD: if(mAct.myAdmob != null) { mAct.myAdmob.bannerOnlyView(false); } break;
                case MSG_SHOWMIDAD: if(mAct.myAdmob != null) { mAct.myAdmob.admobsView(false, true, false); } break;
                case MSG_HIDEMIDAD: if(mAct.myAdmob != null) { mAct.myAdmob.admobsView(false, false, true); } break;
                case MSG_FULLAD: if(mAct.myAdmob != null) { mAct.myAdmob.fullOnlyView(); } break;

                // Acts as a toggle: signed in means sign out, otherwise start the sign-in flow.
                case MSG_GOOGLELOGIN:
                if (mAct.isConnected)   mAct.mySignOut();
                else mAct.beginUserInitiatedSignIn();
                break;

                case MSG_MOREGAME:
                CrossManager.cross_goMarketApp(0, mAct.mstrPid);
                break;

                case MSG_SHARE_LINK:
                    // Opens a share chooser with the game's store page link built from the package
                    // name.
                    try {	mAct.startActivity(Share.showShareList("Ludo Master", "https://play.google.com/store/apps/details?id=" + mAct.getPackageName()));
                    }
                    catch (Exception e) { e.printStackTrace(); }
                    break;

                case MSG_CHARGE:
                // arg1 is an index into ITEM_CODE; for example arg1 = 1 buys "ludo_gold_5000", and
                // the result comes back through mPurchaseFinishedListener. An index outside 0 to 5
                // throws and is caught below.
                if (mAct.mHelper != null) mAct.mHelper.launchPurchaseFlow( mAct, ITEM_CODE[msg.arg1], RC_REQUEST,  mAct.mPurchaseFinishedListener);
                break;

                case MSG_REWARD:
                doReward(mStrUUID);
                break;

                case MSG_VERSION:
                {
                    // Resends version code and name on demand; a failed lookup throws and lands in
                    // the outer catch.
                    doneVerCode(mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionCode,
                            mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionName);
                }
                break;

                // When signed out, the request is stored in mSigninNextAction and replayed by
                // onSignInSucceeded, so the achievements screen opens after sign-in.
                case MSG_ACHIEVEMENT_VIEW:
                {
                    if (mAct.isConnected) {
                        Log.d("mylog", "ACHIEVEMENT_VIEW_SUCCESS");
                        mAct.showAchievement();
                    } else {
                        Log.d("mylog", "ACHIEVEMENT_VIEW_Fail");

                        mAct.mSigninNextAction[0] = MSG_ACHIEVEMENT_VIEW;
                        mAct.beginUserInitiatedSignIn();
                    }
                }
                break;

                case MSG_LEADERBOARD_VIEW:
                {
                    if (mAct.isConnected) {
                        // Opens the screen listing all leaderboards; its result returns to
                        // onActivityResult with REQ_LEADERBOARD.
                        mAct.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mAct.getApiClient()), REQ_LEADERBOARD);
                    } else {
                        mAct.mSigninNextAction[0] = MSG_LEADERBOARD_VIEW;
                        mAct.beginUserInitiatedSignIn();
                    }
                }
                break;

                case MSG_LEADERBOARD_GOLDS:
                // arg1 is the score submitted. Unlike the view cases there is no sign-in check or
                // retry here.
                Games.Leaderboards.submitScore(mAct.getApiClient(), mAct.getString(R.string.LEADERBOARD_GOLDS), msg.arg1);
                break;

                case MSG_LEADERBOARD_BATTLE_WINS:
                Games.Leaderboards.submitScore(mAct.getApiClient(), mAct.getString(R.string.LEADERBOARD_BATTLE_WINS), msg.arg1);
                break;

                // Ends the analytics session of the IgawCommon library.
                case MSG_PROTECTADBRIX:
                mAct.igaworksendsession();
                    break;

                // arg1 selects the achievement by the index constants above; an unknown index is
                // ignored.
                case MSG_ACHIEVEMENTS_RECODE: // unlock achievements!!
                switch (msg.arg1) {
                case achievement_First_win_in_any_mode: // win 1
                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_First_win_in_any_mode));
                break;
                case achievement_10_victories_in_computer_mode: //win 10 computer
                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_10_victories_in_computer_mode));
                break;
                case achievement_100_victories_in_computer_mode: // win 100 computer
                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_100_victories_in_computer_mode));
                break;
                case achievement_Play_10_times_in_offline_mode: // play 10 offline
                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_Play_10_times_in_offline_mode));
                break;
                case achievement_Play_100_times_in_offline_mode: //play 100 offline
                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_Play_100_times_in_offline_mode));
                break;
                case achievement_10_victories_in_battle_mode: // win 10 battle
                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_10_victories_in_battle_mode));
                break;
                case achievement_100_victories_in_battle_mode: // win 100 battle
                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(R.string.achievement_100_victories_in_battle_mode));
                break;
                default: break;
                }
                break;

                // Only starts a save when no save or load is in progress.
                case MSG_SAVEDGAME_SAVE:
                if(!mAct.isGooSaving) {
                    mAct.gooSavedGame();
                }
                break;

                // Sets the busy flag before the load starts; loadFromSnapshot clears it on every
                // path.
                case MSG_SAVEDGAME_LOAD:
                if(!mAct.isGooSaving) {
                    mAct.isGooSaving = true;
                    mAct.loadFromSnapshot(msg.arg1) ;
                }
                break;

                default:  break;
            }//switch
		}
            catch (Exception e) { e.printStackTrace(); new Throwable().printStackTrace(); }
        }//handleMessage

    };

    //몇번째 데이터를 저장하기 위한 변수
    public String mStrSaveGameIndex = new String() ;
    /**
     * Snapshot name and local file path shared by save and load; both must hold real values before
     * either saved-game message is sent.
     */
    public String mStrSaveGamePath = new String() ;
    /**
     * Reads the whole local save file, then hands it to saveGameData to be written to the
     * snapshot. The busy flag only covers this method: it is cleared as soon as saveGameData
     * returns, while the cloud write goes on in the background.
     */
    public void gooSavedGame() {
        FileInputStream input = null ;
        String mTotalStr = "" ;
        mAct.isGooSaving = true ;

        try {
            input = new FileInputStream(mAct.mStrSaveGamePath);
            int singleData;
            while (true) {
                singleData = input.read();
                if (singleData == -1) break;
                // Each byte 0 to 255 becomes the char with the same value. saveGameData encodes
                // with ISO-8859-1, which turns these chars back into the same bytes; for example
                // byte 0xE9 becomes U+00E9 and then 0xE9 again.
                mTotalStr += (char) singleData;
            }
        } catch (FileNotFoundException e) {
            Log.d("mylog", "saveFileNone");
        } catch (IOException e) {
            Log.d("mylog", "saveError");
        } finally {
            // A null stream means the file couldn't be opened, so nothing is uploaded.
            if (input != null) {
                if (mTotalStr != null) {
                    try { mAct.saveGameData(mTotalStr, mAct.mStrSaveGameIndex);
                    } catch (Exception e) { mAct.isGooSaving = false; return; }
                }
                try { input.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            // Cleared in every case where the finally block completes, so later save and load
            // messages are accepted again.
            mAct.isGooSaving = false;
        }
    }

    /**
     * Does nothing when signed out. Otherwise the blocking open runs on a background thread, and
     * the write and commit run in onPostExecute on the main thread.
     */
    private void saveGameData(final String strData, final String Index) {
        if (!isConnected) return;

        new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {
            @Override
            protected Snapshots.OpenSnapshotResult doInBackground(Void... voids) {
				Snapshots.OpenSnapshotResult aSorv = null;
                if (!isConnected) return null;
                try {
                    // true creates the snapshot when none exists under this name yet; await
                    // blocks, which is why this call runs in doInBackground.
                    aSorv = Games.Snapshots.open(getApiClient(), Index, true).await();
                } catch (Exception e) {
					e.printStackTrace();
                }
                return aSorv;
            }

			@Override
			protected void onPostExecute(Snapshots.OpenSnapshotResult openSnapshotResult) {
				if (openSnapshotResult != null) {

					try {
						// A null snapshot (unknown status) skips the write.
						Snapshot aSS = processSnapshotOpenresult(openSnapshotResult, 0);
						if (aSS != null) {
							// ISO-8859-1 maps each char of the string back to one byte, so the
							// uploaded bytes equal the local file bytes.
							writeSnapshot(aSS, strData.getBytes("ISO-8859-1"), null, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * Turns an open result into the snapshot to use: the snapshot itself on OK or when its
	 * contents are unavailable, the newer of two on a conflict, and null for any other status.
	 * Callers treat null as nothing to read or write.
	 */
	Snapshot processSnapshotOpenresult(Snapshots.OpenSnapshotResult result, int retryCount) {
        retryCount++;

        int status = result.getStatus().getStatusCode();

        if (status == GamesStatusCodes.STATUS_OK) {
            return result.getSnapshot(); // unmodified, return as-is
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            // keep the most recently modified of the two conflicting snapshots
            Snapshot mSnapshot = result.getSnapshot();
            Snapshot mConflictSnapshot = result.getConflictingSnapshot();

            // Compares last-modified times; on a tie the primary snapshot wins.
            if (mSnapshot.getMetadata().getLastModifiedTimestamp() >= mConflictSnapshot.getMetadata().getLastModifiedTimestamp()){
                return mSnapshot;
            } else {
                return mConflictSnapshot;
            }
        }
        else return null;
    }

    /**
     * Writes the data, then commits and closes the snapshot with no metadata changes. The commit
     * result is only logged, and the method returns null.
     */
    public PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(Snapshot snapshot, byte[] data, Bitmap coverImage, String desc) {

        Log.d("mylog", "writeSnapshot1");
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        Log.d("mylog", "writeSnapshot2");
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();

        Log.d("mylog", "writeSnapshot3");
		try {
			// commitAndClose finishes asynchronously; the callback only logs success, and failures
			// are not reported to the native side.
			Games.Snapshots.commitAndClose(getApiClient(), snapshot, metadataChange).setResultCallback(new ResultCallback<Snapshots.CommitSnapshotResult>() {
				@Override
				public void onResult(Snapshots.CommitSnapshotResult commitSnapshotResult) {
					Status status = commitSnapshotResult.getStatus();
					if (status.getStatusCode() == GamesStatusCodes.STATUS_OK) {
						Log.d("mylog", "Save_OK");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null ;
    }

    private boolean isCompareStageResult(String aCurrStageData, String aNextStageData) {
        return false ;
    }

    /**
     * Downloads the snapshot named by mStrSaveGameIndex into the file at mStrSaveGamePath, then
     * tells the native side with a J_SAVEDGAME_LOAD_SUCCESS message. When signed out it only
     * clears the busy flag and returns.
     */
    public void loadFromSnapshot(int savedGameIndex) {
        if (isConnected) {
            Log.d("mylog", "isConnected_true");
        } else {
            Log.d("mylog", "isConnected_false");
            isGooSaving = false;
            return ;
        }

        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... savedGameIndex) {
                // Opened as the save opens it, but without creating it: a save that doesn't exist
                // writes nothing.
                try {
                    Snapshot aSS = processSnapshotOpenresult(Games.Snapshots.open(getApiClient(), mStrSaveGameIndex, false).await(), 0);
                    if (aSS == null) return null;
                    // Replaces the local file with the snapshot contents; if the snapshot couldn't
                    // be opened, the file is left as it was.
                    FileOutputStream output = new FileOutputStream(mStrSaveGamePath);
                    output.write(aSS.getSnapshotContents().readFully());
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return 1 ;
            }

            @Override
            public void onPostExecute(Integer arg1) {
                // Cleared before the result check so that failed loads also release the busy flag.
                isGooSaving = false;
                if (arg1 == null) return;
                // A 13-byte message with only byte 0 set; the rest stays zero.
                byte[] aMsg = new byte[MESSAGE_LEN] ;
                aMsg[0] = J_SAVEDGAME_LOAD_SUCCESS ;
                doneGooPlayMessage(aMsg) ;
            }
        }.execute();
    }

    void showAchievement() {
        // show all the achievements (the player may have clicked a SHOW
        // ACHIEVEMENTS button; we will open the
        // achievements UI to let the player see them).
        startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), REQ_ACHIEVEMENT);
    }

    public static void doReward(String strUUID) {
        new Thread(new Runnable() {
            @Override
            public void run() { }
        }).start();
    }

    // 인앱결재---------------------------------------------------------------------------------

    public void purError(String msgError) {
        // Shows a modal dialog with one OK button and no action, so it must be called on the UI
        // thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
        builder.setMessage(msgError);
        builder.setNeutralButton("OK", null) ;
        builder.create().show() ;
    }

    /**
     * Tells the native side which item was bought: nID is the index into ITEM_CODE and both values
     * are 0.
     */
    public static void chargeResult(int value) {
        doneIntMessage(J_PURCHASE, value, 0, 0) ;
    }

    /**
     * Runs after the purchase is consumed. The SKU is mapped back to its ITEM_CODE index, for
     * example "ludo_gold_65000" to 4, and that index is reported. A successful consume of an
     * unknown SKU reports nothing.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                for (int i =0; i < ITEM_CODE.length; i++) {
                    if (purchase.getSku().equals(ITEM_CODE[i])) {
                        chargeResult(i) ;
                        return;
                    }
                }
            } else { purError("Failed to purchase the Item2"); }
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // The prices go to the native side in ITEM_CODE order, joined by '|'.
            if (result.isFailure()) return;
            // For example six prices p0 to p5 become "p0|p1|p2|p3|p4|p5".
            String aItemList = inv.getPrice(ITEM_CODE[0]);
            for (int i = 1; i < ITEM_CODE.length; i++) aItemList += "|" + inv.getPrice(ITEM_CODE[i]);
            doneInappList(aItemList);
        }
    };

    /**
     * Called when the store reports changed purchases; it queries the inventory again and any
     * exception is ignored.
     */
    @Override
    public void receivedBroadcast() {
        try { mHelper.queryInventoryAsync(mGotInventoryListener); }
        catch (Exception e) { }
    };

    @Override
    public void onConnectionFailed(ConnectionResult result) { }

    /**
     * The handler the native side posts requests to; it is built during field initialisation with
     * this activity.
     */
    public InnerHandler mHandler = new InnerHandler(this) ;

    /**
     * Message buffer of the same 13-byte layout as the arrays built for doneGooPlayMessage.
     */
    public byte[] mJniMsg = new byte[MESSAGE_LEN] ;

    @Override
    public void onSignInFailed() {
        mAct.isConnected = false ;

        // A stored follow-up action means the user was waiting for sign-in, so the wait dialog is
        // closed; the action is then dropped so that a later sign-in won't replay it.
        if (mSigninNextAction[0] != 0 ) dissmissWaitDialog() ;
        mSigninNextAction[0] = 0 ;
    }

    @Override
    public void onSignInSucceeded() {
        mAct.isConnected = true ;

        // Same layout as mJniMsg. Byte 0 is the message type J_GOO and byte 1 is the status value
        // the native side checks.
        byte[] aMsg = new byte[MESSAGE_LEN] ;
        aMsg[0] = J_GOO ;
        aMsg[1] = 0x04 ; // 성공 여부.
        doneGooPlayMessage(aMsg) ;

        // Assumes the client is connected, which holds inside the success callback.
        mMyId = Games.Players.getCurrentPlayer(getApiClient()).getDisplayName();
        doneGooglePlayerId(mMyId);

        // Replays the request saved when sign-in was started. For example, tapping leaderboards
        // while signed out stores 108, sign-in succeeds, 108 is posted, and the handler, now
        // seeing isConnected, opens the screen.
        if (mSigninNextAction[0] != 0) mAct.mHandler.sendMessage(Message.obtain(mAct.mHandler, mSigninNextAction[0]));
        mSigninNextAction[0] = 0 ;
    }

    /**
     * A purchase of one of the ITEM_CODE SKUs is consumed at once, so the same gold pack can be
     * bought again. The item is only credited in mConsumeFinishedListener after the consume
     * succeeds.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (!result.isFailure()) {
                for (String strItem: ITEM_CODE) {
                    if (purchase.getSku().equals(strItem)) {
                        // Consumption is asynchronous; a failure to start it is only printed, and
                        // nothing is credited.
                        try { mHelper.consumeAsync(purchase, mConsumeFinishedListener); }
                        catch (Exception e) { e.printStackTrace(); return; }
                    }
                }
            } else { purError("Failed to purchase the Item"); }
        }
    };

    /**
     * Signs out through the base activity, then clears the local state and pending action and
     * reports the disconnected state to the native side.
     */
    void mySignOut() {
        signOut() ;
        mAct.isConnected = false ;
        doneIsConnect(mAct.isConnected) ;
        mSigninNextAction[0] = 0 ;
    }

    /**
     * Only slot 0 is used: an MSG_* code to post after sign-in, or 0 for none. Only codes up to
     * 127 fit in a byte; storing a larger constant such as 301 would not compile.
     */
    public byte mSigninNextAction[] = new byte[4] ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first look at every result; if it handled the result, the base class
        // never sees it. The switch below runs in both cases.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) { super.onActivityResult(requestCode, resultCode, data);	}

        // For either Games screen, a result code equal to the value of REQ_ACHIEVEMENT disconnects
        // the client and signs the player out; any other code leaves the session as it is.
        switch (requestCode) {
            case REQ_ACHIEVEMENT:
            if (resultCode == REQ_ACHIEVEMENT) {
                getApiClient().disconnect() ;
                mySignOut() ;
            }
            break;

            case REQ_LEADERBOARD:
            if (resultCode == REQ_ACHIEVEMENT) {
                getApiClient().disconnect() ;
                mySignOut() ;
            }
            break;

            default: break;
        } // MAJOR SWITCH
    }

    public void igaworksendsession() { IgawCommon.endSession(); };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any event with two or more pointers is reported as handled and never reaches the game
        // view, so multi-touch gestures have no effect. For example, once a second finger goes
        // down, the first finger's moves are dropped too until only one pointer remains.
        if(ev.getPointerCount() > 1) {
            return true ;
        }
        return super.dispatchTouchEvent(ev) ;
    }
}
