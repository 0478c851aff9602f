package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Not a stand-in itself: the one place where each stand-in in stubs/ prints the line for a call
 * that reaches it, and keeps it, so that a run shows what happened and a test can read it.
 */
public final class StandIn {
    public static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

    public static void say(String line) {
        System.out.println(line);
        lines.add(line);
    }
}
