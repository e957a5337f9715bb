package flipboard.service

object SectionMatcher {
    /** Whether obj is one of the stored sections, by section id. */
    @JvmStatic
    fun matches(sections: StoredSections, obj: Any?) = obj is Section && sections.sections.any { it.sectionId == obj.sectionId }
}
