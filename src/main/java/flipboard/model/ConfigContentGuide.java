package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class ConfigContentGuide extends FlipboardBaseResponse {
}
