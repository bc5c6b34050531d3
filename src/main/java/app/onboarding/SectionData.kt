package app.onboarding

/**
 * Data holder for a section of text content: a header and its items.
 */
data class SectionData(
    val headerText: String,
    val items: List<String>
)
