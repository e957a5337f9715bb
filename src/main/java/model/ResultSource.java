package model;

/**
 * What a result is computed from; the caller hands it in.
 */
public interface ResultSource {
    Object compute();
}
