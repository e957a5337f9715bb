package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class LengthenURLResponse extends FlipboardBaseResponse {
}
