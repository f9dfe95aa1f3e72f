/*
 * Turns ShadowLog's captured entries for one tag into plain message strings, either as a list or
 * joined with newlines, so a test can compare or search them; only the message text is kept, while
 * level and throwable are dropped.
 */
package me.galvelor.zombieavengersonline;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * What the app and the stand-ins logged under one tag, as tests read it.
 */
public final class TestLogs {
    private TestLogs() {
    }

    public static List<String> messages(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    public static String text(String tag) {
        return String.join("\n", messages(tag));
    }
}
