package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class SearchResultStream extends FlipboardBaseResponse {
}
