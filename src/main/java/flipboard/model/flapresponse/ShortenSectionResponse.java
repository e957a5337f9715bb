package flipboard.model.flapresponse;

public class ShortenSectionResponse extends FlipboardBaseResponse {
}
