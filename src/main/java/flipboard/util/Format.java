package Pb;

import java.util.Locale;

public final class k_2 {
    private k_2() {
    }

    public static String b(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
