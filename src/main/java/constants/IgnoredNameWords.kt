package constants

/**
 * Upper-case words that people add to a saved contact's name but that say nothing about who the
 * caller is; they are dropped from suggested caller names.
 */
val IGNORED_NAME_WORDS: List<String> = listOf(
    "MR", "MRS", "MS", "MISS", "DR", "SIR", "MADAM", "MAM", "JI", "BHAI", "BHAIYA", "DIDI", "UNCLE", "AUNTY",
    "NEW", "OLD", "MY", "THE", "AND", "OF", "NUMBER", "NO", "MOBILE", "MOB", "PHONE", "CELL", "HOME", "WORK",
    "OFFICE", "PERSONAL", "CALL", "CALLER", "CONTACT", "UNKNOWN", "PRIVATE", "SAVED", "WHATSAPP",
    "SIM", "FRIEND", "COLLEGE", "SCHOOL", "DELIVERY", "CUSTOMER", "CARE",
)
