package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class MyListResult extends FlipboardBaseResponse {
}
