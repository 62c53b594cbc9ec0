/*
 * Receives each value result from the task queue and appends it as a point to the matching chart
 * series. A result is ignored until sending has finished, while there is no chart config, or when
 * it is invalid. Text or unparsable values become numbers through a per-series lookup. The point
 * then goes into up to twelve thinning levels, and the series' ranges are refreshed.
 */
package app.ui.chart

import app.chart.view.DataSeries
import app.ecu.param.ParameterItem
import app.ecu.param.ValueSnapshot
import app.task.queue.TaskQueue
import app.media.export.EnumLookup
import eu.veltero.core.ecu.parameters.ParameterDomain
import eu.veltero.core.ecu.parameters.Value
import eu.veltero.logger.Logger

class ValueUpdateListener(
    private val viewModel: LiveParametersChartViewModel
) : TaskQueue.ResultCallback<Value> {
    override fun onResult(result: Value) {
        val valueModel = ValueSnapshot(result)
        val chartConfig = viewModel.chartConfig
        if (viewModel.sendingFinished.value!! && chartConfig != null && valueModel.valid) {
            viewModel.okEnabled.value = true
            // The index is the position of the first ECU parameter matching this value by request
            // id and id; the same index then selects the lookup and the chart series.
            val index = viewModel.ecuParameters!!.indexOfFirst { ParameterIdMatcher<ParameterItem>(valueModel).test(it) }
            var floatValue = 0f
            // Non-numeric values start out drawn; a numeric value whose text fails to parse as a
            // float is treated the same way.
            var drawn = !valueModel.isNumeric()
            if (!drawn) {
                try {
                    floatValue = valueModel.value.toFloat()
                } catch (e: NumberFormatException) {
                    Logger.addLog(Logger.Tag.Debug, "Failed to parse float: ${valueModel.value}")
                    drawn = true
                }
            }
            if (drawn) {
                if (valueModel.domain.type != ParameterDomain.Type.String)
                    Logger.addLog(
                        Logger.Tag.App,
                        "Value not numeric, not string, type: ${valueModel.domain.type} value: ${valueModel.value ?: "null"}"
                    )
                if (viewModel.parameterMap.get(index, null) == null) {
                    viewModel.parameterMap.append(index, EnumLookup())
                }
                val lookup = viewModel.parameterMap.get(index)!!
                // texts are mapped to numbers, an unseen text gets the next free one
                var str = valueModel.value
                if (str == null) {
                    Logger.addLog(Logger.Tag.App, "stringToValue, str is null")
                    str = "-"
                }
                if (!lookup.valueByName.containsKey(str)) {
                    // If lastValue is 2, a first-seen text gets 3 in both maps and is plotted as
                    // 3.0.
                    lookup.valueByName[str] = ++lookup.lastValue
                    lookup.nameByValue.put(lookup.lastValue, str)
                }
                floatValue = lookup.valueByName[str]!!.toFloat()
            }
            // x is measured from the last sent timestamp, not absolute time.
            val point = DataSeries.Point((valueModel.timestamp - viewModel.lastSentTimestamp).toDouble(), floatValue.toDouble())
            point.drawn = drawn
            val series = chartConfig.series[index]
            val cacheList = series.sortedKeys
            if (cacheList != null) {
                cacheList.add(point.y)
                //remove long ago values
                val oldestTime = point.x - 2.1E6
                for (i in 0 until 12) {
                    val levelList = series.levels[i]
                    while (levelList.size > 0 && levelList[0].x < oldestTime) {
                        cacheList.remove(levelList[0].y)
                        levelList.removeAt(0)
                    }
                }
            }

            // continue the last line unless there is a gap or a changed text value
            point.cachedIndex = 0
            val baseLevel = series.baseLevel
            if (baseLevel.size > 0) {
                val last = baseLevel.last()
                // A last point at x 1000 and a new one at 3500 exceed the 2000 gap and raise the
                // index, as does a text point whose mapped value changed.
                if (last.x + 2000 < point.x || (point.drawn && last.y != point.y)) {
                    point.cachedIndex = last.cachedIndex + 1
                } else {
                    point.cachedIndex = last.cachedIndex
                }
            }
            // a level takes the point only if it is farther than the level's distance from its last point;
            // the distance starts at 50 and doubles with each level
            var minimumDistance = 50f
            // A level is tried only if every lower level took the point. A point 120 past the last
            // one on levels 0 and 1 joins both, then stops at level 2 if its gap there is 200 or
            // less.
            for (i in 0 until 12) {
                val levelList = series.levels[i]
                if (levelList.size <= 0) {
                    levelList.add(point)
                } else {
                    val last = levelList[levelList.size - 1]
                    if (point.x - last.x > minimumDistance) {
                        levelList.add((point))
                    } else {
                        break
                    }
                }
                minimumDistance *= 2f
            }
            // minTime and maxTime take the first and last cache entries, and minValue and maxValue
            // the first and last base-level x; each pair is 0 when its list is empty.
            cacheList?.let {
                if (it.size <= 0) {
                    series.minTime = (0.0)
                    series.maxTime = (0.0)
                } else {
                    series.minTime = (it.first())
                    series.maxTime = (it.last())
                }
            }
            if (series.baseLevel.size <= 0) {
                series.minValue = (0.0)
                series.maxValue = (0.0)
            } else {
                series.maxValue = (series.baseLevel.last().x.toDouble())
                series.minValue = (series.baseLevel.first().x.toDouble())
            }
        }
    }

}
