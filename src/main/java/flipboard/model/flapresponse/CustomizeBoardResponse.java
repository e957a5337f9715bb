package flipboard.model.flapresponse;

public class CustomizeBoardResponse extends FlipboardBaseResponse {
}
