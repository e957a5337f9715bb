package flipboard.service

class Section(val sectionId: String, val isPrivate: Boolean = false, val metadata: Metadata = Metadata()) {
    class Metadata(val adHints: AdHints? = null)

    /** gamAdUnit, where given, is the ad unit that this section's ads come from. */
    class AdHints(val gamAdUnit: String?)
}
