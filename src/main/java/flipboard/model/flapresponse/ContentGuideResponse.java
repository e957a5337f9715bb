package flipboard.model.flapresponse;

public class ContentGuideResponse extends FlipboardBaseResponse {
}
