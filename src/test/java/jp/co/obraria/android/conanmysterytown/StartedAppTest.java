/*
 * Base for the app's tests: start runs AppActivity through Robolectric's full start-up lifecycle
 * and keeps its controller, and the log helpers return the INFO messages of one tag, cocos2dcpp
 * for native calls.
 */
package jp.co.obraria.android.conanmysterytown;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity the way Android does and reads what the native stand-in received. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedAppTest {
    /**
     * Holds only the last started activity; a test that starts twice tears the first one down
     * itself.
     */
    ActivityController<AppActivity> controller;

    AppActivity start(Intent intent) {
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        return controller.get();
    }

    AppActivity start() {
        return start(null);
    }

    @After
    public void destroy() {
        // Skips an activity that the test already destroyed itself.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only INFO lines count; other levels with the same tag are dropped.
            if (item.type == Log.INFO) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    static List<String> nativeLog() {
        return logs("cocos2dcpp");
    }

    static String lastNative() {
        List<String> lines = nativeLog();
        // null when nothing was logged.
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }
}
