/*
 * Describes one selectable feedback option: its shown label and its id.
 */
package com.im.contactapp.data.models

data class PostCallUserFeedbackItems(val displayName: String, val id: String)
