package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class FeedItemStream extends FlipboardBaseResponse {
}
