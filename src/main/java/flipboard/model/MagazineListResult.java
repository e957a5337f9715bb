package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class MagazineListResult extends FlipboardBaseResponse {
}
