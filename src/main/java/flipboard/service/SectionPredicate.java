package flipboard.service;

import Fd.l_2;

import java.util.function.Predicate;

/**
 * Passes each tested object, together with the stored sections, to SectionMatcher.matches.
 */
public final class SectionPredicate implements Predicate<Object> {
    public final l_2 sections;

    public SectionPredicate(l_2 sections) {
        this.sections = sections;
    }

    @Override
    public final boolean test(Object obj) {
        return SectionMatcher.matches(this.sections, obj);
    }
}
