package flipboard.model.flapresponse;

public class AdReportResponse extends FlipboardBaseResponse {
}
