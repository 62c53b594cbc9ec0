/*
 * Stateless converter that wraps each Parameter in a new NumericParameterItem, one per call.
 */
package app.ui.chart

import app.ecu.param.NumericParameterItem
import app.ecu.param.ParameterItem
import app.media.export.Converter
import eu.veltero.core.ecu.parameters.Parameter

object ParameterMapper : Converter<Parameter, NumericParameterItem> {
    override fun apply(it: Parameter): NumericParameterItem {
        return NumericParameterItem(it)
    }
}
