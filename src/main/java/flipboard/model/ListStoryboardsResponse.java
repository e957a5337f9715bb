package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class ListStoryboardsResponse extends FlipboardBaseResponse {
}
