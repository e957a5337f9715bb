package flipboard.model;

/**
 * The request body of an ad report: the report it wraps.
 */
public class AdReportingBodyFlapWrapper {
    public final Object report;

    public AdReportingBodyFlapWrapper(Object report) {
        this.report = report;
    }
}
