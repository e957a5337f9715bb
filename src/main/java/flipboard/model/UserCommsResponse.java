package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class UserCommsResponse extends FlipboardBaseResponse {
}
