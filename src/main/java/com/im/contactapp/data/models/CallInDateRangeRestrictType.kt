/*
 * Two restriction modes for calls in a date range: SILENT or BLOCK.
 */
package com.im.contactapp.data.models

enum class CallInDateRangeRestrictType {
    SILENT,
    BLOCK
}
