/*
 * Adapts SectionMatcher.matches to java.util.function.Predicate, testing each object against the
 * StoredSections supplied at construction.
 */
package flipboard.service;

import java.util.function.Predicate;

public final class SectionPredicate implements Predicate<Object> {
    public final StoredSections sections;

    public SectionPredicate(StoredSections sections) {
        this.sections = sections;
    }

    @Override
    public final boolean test(Object obj) {
        return SectionMatcher.matches(this.sections, obj);
    }
}
