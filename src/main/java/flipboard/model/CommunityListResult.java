package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class CommunityListResult extends FlipboardBaseResponse {
}
