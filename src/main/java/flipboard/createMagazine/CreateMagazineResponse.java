package flipboard.createMagazine;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class CreateMagazineResponse extends FlipboardBaseResponse {
}
