package flipboard.model.flapresponse;

public class FavoritesResponse extends FlipboardBaseResponse {
}
