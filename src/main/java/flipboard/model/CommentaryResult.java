package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class CommentaryResult<T> extends FlipboardBaseResponse {
}
