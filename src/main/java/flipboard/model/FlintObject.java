package flipboard.model;

import java.util.List;

/**
 * The ad server's reply to an ad query.
 */
public class FlintObject {
    public List<Ad> ads;
}
