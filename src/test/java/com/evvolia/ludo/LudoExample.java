package com.evvolia.ludo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.android.vending.billing.InAppBillingStore;
import com.evvolia.utils.CrossManager;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android (here Robolectric) launches Ludo, then the engine's calls in the system
 * property "calls" run, and what the player would see is printed. Its name keeps it out of
 * "mvn test"; run it with
 * mvn -q test -Dtest=LudoExample -Dcalls="doMsgToast hello; doJniMessage 104 0 0"
 * Each call is "method arg...", a static method of NetworkJNI or CrossManager, and the calls are
 * separated by ';'.
 */
@RunWith(RobolectricTestRunner.class)
public class LudoExample {
    /**
     * The host's part: binding the billing service reaches the store, filled with the gold items,
     * and an AsyncTask's work runs at once, its result at the next idle.
     */
    static InAppBillingStore host(InAppBillingStore store) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int i = 0; i < Ludo.ITEM_CODE.length; i++) store.catalogue.put(Ludo.ITEM_CODE[i], "$" + (i + 1) + ".99");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Toast mToast = null;
    private AlertDialog mAlert = null;

    @Test
    public void start() throws Exception {
        host(new InAppBillingStore());
        Ludo ludo = Robolectric.buildActivity(Ludo.class).setup().get();
        idle();
        show(ludo);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) continue;
            System.out.println("> " + call.trim());
            String[] words = call.trim().split("\\s+", 2);
            Method method = find(words[0]);
            Class<?>[] types = method.getParameterTypes();
            String[] args = types.length == 0 ? new String[0] : words[1].split("\\s+", types.length);
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) values[i] = types[i] == int.class ? (Object) Integer.valueOf(args[i]) : args[i];
            Object returned = method.invoke(null, values);
            idle();
            if (method.getReturnType() != void.class) System.out.println("returns: " + returned);
            show(ludo);
        }
    }

    private static Method find(String name) throws NoSuchMethodException {
        for (Class<?> owner : new Class<?>[] { NetworkJNI.class, CrossManager.class }) {
            for (Method method : owner.getMethods()) if (method.getName().equals(name)) return method;
        }
        throw new NoSuchMethodException(name);
    }

    private void show(Ludo ludo) {
        if (ShadowToast.getLatestToast() != mToast) {
            mToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowAlertDialog.getLatestAlertDialog() != mAlert) {
            mAlert = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("alert: " + shadowOf(mAlert).getMessage());
        }
        for (Intent started; (started = shadowOf(ludo).getNextStartedActivity()) != null; ) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + started.toUri(0) + (inner == null ? "" : " with " + inner.toUri(0)));
        }
    }
}
