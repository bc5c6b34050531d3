package constants

/**
 * Upper-case words that are dropped from suggested caller names (the same list is named
 * gd.Analytics.COMMON_WORDS and StringUtils.excludeSuggestNamesParticularWords_ elsewhere).
 * The app's word list was not recovered, so it is empty here and no word is dropped until it is
 * filled in.
 */
val IGNORED_NAME_WORDS: List<String> = emptyList()
