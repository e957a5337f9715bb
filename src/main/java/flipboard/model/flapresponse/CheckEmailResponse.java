package flipboard.model.flapresponse;

public class CheckEmailResponse extends FlipboardBaseResponse {
}
