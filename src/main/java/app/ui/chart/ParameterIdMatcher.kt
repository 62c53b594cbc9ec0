/*
 * Accepts a numeric parameter item whose request id and id both equal the snapshot's; each item is
 * cast to NumericParameterItem.
 */
package app.ui.chart

import app.ecu.param.NumericParameterItem
import app.ecu.param.ValueSnapshot
import app.media.export.Predicate

class ParameterIdMatcher<T>(
    private val other: ValueSnapshot
) : Predicate<T> {
    override fun test(param: T): Boolean
            = ((param as NumericParameterItem).parameterId.requestId == other.parameterId.requestId && param.parameterId.id == other.parameterId.id)
}
