/*
 * Accepts items whose parameter id is in the given list; each item is cast to Parameter, so other
 * types throw.
 */
package app.ui.chart

import app.media.export.Predicate
import eu.veltero.core.ecu.parameters.Parameter
import eu.veltero.core.ecu.parameters.ParameterId

class ParameterIdFilter<T>(
    private val id: List<ParameterId>
) : Predicate<T> {
    override fun test(p: T): Boolean = id.contains((p as Parameter).getParameterId())

}
