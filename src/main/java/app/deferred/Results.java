package app.deferred;

import callbacks.Invokable;

import model.ResultSource;

public final class Results {
    private Results() {
    }

    static Object compute(ResultSource source) {
        return source.compute();
    }

    /**
     * A result for the source that is computed only when, and each time, it is invoked.
     */
    public static Invokable deferred(ResultSource source) {
        return new ResultSupplier(source);
    }
}
