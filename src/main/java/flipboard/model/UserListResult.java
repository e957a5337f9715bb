package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class UserListResult extends FlipboardBaseResponse {
}
