package flipboard.service;

import java.util.List;

/**
 * The stored sections.
 */
public final class StoredSections {
    public final List<Section> sections;

    public StoredSections(List<Section> sections) {
        this.sections = sections;
    }
}
