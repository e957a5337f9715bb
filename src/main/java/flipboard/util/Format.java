package flipboard.util;

import java.util.Locale;

public final class Format {
    private Format() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
