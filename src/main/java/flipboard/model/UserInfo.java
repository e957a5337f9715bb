package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class UserInfo extends FlipboardBaseResponse {
}
