package Fd;

import flipboard.service.Section;

import java.util.List;

/**
 * The stored sections.
 */
public final class l_2 {
    public final List<Section> sections;

    public l_2(List<Section> sections) {
        this.sections = sections;
    }
}
