package flipboard.model.flapresponse;

public class NearbyLocationResponse extends FlipboardBaseResponse {
}
