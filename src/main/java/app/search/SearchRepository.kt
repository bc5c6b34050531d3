package app.search

import app.contacts.TrueCallerApi
import app.contacts.TrueCallerDataSource

/** The number lookup under the names its search callers use. */
typealias SearchDataSource = TrueCallerDataSource

typealias SearchRepository = TrueCallerApi
