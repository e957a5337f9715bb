package flipboard.service

import Fd.l_2

object SectionMatcher {
    /** Whether obj is one of the stored sections, by section id. */
    @JvmStatic
    fun matches(sections: l_2, obj: Any?) = obj is Section && sections.sections.any { it.sectionId == obj.sectionId }
}
