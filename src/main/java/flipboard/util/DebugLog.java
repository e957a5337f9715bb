package flipboard.util;

import android.util.Log;

/**
 * Writes to android.util.Log under its name. A message is formatted only when arguments are given,
 * since messages may carry URL-encoded text with '%'.
 */
public final class DebugLog {
    public static final DebugLog instance = create("app");

    private final String name;

    private DebugLog(String name) {
        this.name = name;
    }

    public static DebugLog create(String name) {
        return new DebugLog(name);
    }

    public void w(String message, Object... args) {
        Log.w(name, format(message, args));
    }

    public void d(String message, Object... args) {
        Log.d(name, format(message, args));
    }

    private static String format(String message, Object[] args) {
        return args.length == 0 ? message : Format.format(message, args);
    }
}
