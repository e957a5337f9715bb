package flipboard.model;

public class FeedItem {
    /** The video's length in seconds; 0 when unknown. */
    public int duration;
}
