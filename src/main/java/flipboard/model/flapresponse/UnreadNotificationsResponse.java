package flipboard.model.flapresponse;

public class UnreadNotificationsResponse extends FlipboardBaseResponse {
}
