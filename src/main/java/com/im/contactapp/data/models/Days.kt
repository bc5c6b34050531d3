/*
 * The seven weekdays, from SUNDAY (ordinal 0) to SATURDAY (ordinal 6).
 */
package com.im.contactapp.data.models

enum class Days {
   SUNDAY,
   MONDAY,
   TUESDAY,
   WEDNESDAY,
   THURSDAY,
   FRIDAY,
   SATURDAY
 }
