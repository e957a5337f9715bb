package app.deferred;

import model.ResultSource;

// Defers computing the result for a source until invoke() is called.
class ResultSupplier implements callbacks.Invokable {
    private final ResultSource source;

    public ResultSupplier(ResultSource source) {
        this.source = source;
    }

    @Override
    public Object invoke() {
        // Nothing is cached here; every invoke() calls compute again with the same source.
        return Results.compute(source);
    }
}
