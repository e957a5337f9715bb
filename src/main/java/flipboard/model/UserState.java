package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class UserState extends FlipboardBaseResponse {
}
