package uri.mapper

import service.ContactDataService

/**
 * Converts one value to another; the service supplies the context some conversions need.
 */
interface Mapper<In, Out> {
  fun map(data: In, options: ContactDataService): Out
}
