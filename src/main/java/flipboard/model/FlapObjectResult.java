package flipboard.model;

import flipboard.model.flapresponse.FlipboardBaseResponse;

public class FlapObjectResult<T> extends FlipboardBaseResponse {
    public T result;
}
