package com.evvolia.ludo;

import android.os.Message;
import android.util.Log;

public class NetworkJNI {
	
	public NetworkJNI() {
	}

   // Sending messages to messageQueue (handler)
   public static void doJniMessage(int message, final int param1, final int param2) {
	  try {
		  // If the activity or its handler is not set yet, the message is dropped and the exception
		  // is printed.
		  Ludo.mAct.mHandler.sendMessage(Message.obtain(Ludo.mAct.mHandler, message, param1, param2));
	  } catch(Exception e) { e.printStackTrace(); }
   }  
   
   
   public static void doMsgToast(String str) {
		try {
			// The message carries no text, so the string is stored in mStrToast first and the
			// handler has to read it from there when MSG_TOAST is processed.
			Ludo.mAct.mStrToast = str;
	      	Ludo.mAct.mHandler.sendMessage(Message.obtain(Ludo.mAct.mHandler, Ludo.MSG_TOAST));
      	} catch (Exception e) {
      		e.printStackTrace();
      	}
	}
    // Sending messages to messageQueue for games with strings as parameters
    public static void doStringMessage(int message, String str) {
    	switch(message) {
			case Ludo.MSG_REWARD: {
				try {
					// Only MSG_REWARD is acted on; any other code is ignored.
					Ludo.mStrUUID = str;
					Ludo.mAct.mHandler.sendMessage(Message.obtain(Ludo.mAct.mHandler, Ludo.MSG_REWARD));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
    }

    public static void doGameCall(String strId) {
        try {
            Ludo.mAct.mstrPid = strId;
            Ludo.mAct.mHandler.sendMessage(Message.obtain(Ludo.mAct.mHandler, Ludo.MSG_MOREGAME));
        } catch (Exception e) { e.printStackTrace(); }
    }


    public static void doSavedGame_Save(String index, String str_path) {
        try {
            Ludo.mAct.mStrSaveGameIndex = index;
            Ludo.mAct.mStrSaveGamePath  = str_path;
            Log.d("mylog", "SavedGame_Start_path : " + str_path);
            Ludo.mAct.mHandler.sendMessage(Message.obtain(Ludo.mAct.mHandler, Ludo.MSG_SAVEDGAME_SAVE, 0, 0));
        } catch (Exception e) {
            Log.d("mylog", "SavedGame_Error");
        }
    }

    public static void doSavedGame_Load(String index, String str_path) {
        try {
            Ludo.mAct.mStrSaveGameIndex = index;
            Ludo.mAct.mStrSaveGamePath  = str_path;
            Log.d("mylog", "SavedGame_Load_path : " + str_path);
            Ludo.mAct.mHandler.sendMessage(Message.obtain(Ludo.mAct.mHandler, Ludo.MSG_SAVEDGAME_LOAD, 0, 0));

        } catch (Exception e) {
            Log.d("mylog", "LoadGame_Strart_Fail");
        }
    }

}
