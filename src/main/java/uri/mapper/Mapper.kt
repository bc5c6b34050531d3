package uri.mapper

import coil.request.Options

/**
 * Converts one value to another; the options supply the context some conversions need.
 */
interface Mapper<In, Out> {
  fun map(data: In, options: Options): Out
}
