package flipboard.model.flapresponse;

/**
 * What every reply carries.
 */
public class FlipboardBaseResponse {
    public boolean success;
    public String errormessage;
}
