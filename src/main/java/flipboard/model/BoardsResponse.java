package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class BoardsResponse extends FlipboardBaseResponse {
}
