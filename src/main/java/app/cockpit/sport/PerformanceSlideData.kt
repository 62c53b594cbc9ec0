/*
 * Holds one info slide's image resource, title and body text.
 */
package app.cockpit.sport

import eu.veltero.core.localization.LocalizedString

data class PerformanceSlideData(
    val imageResource: Int,
    val title: LocalizedString,
    val content: LocalizedString
)
