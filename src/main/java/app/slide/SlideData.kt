/*
 * Holds one slide's image resource id with its localized title and description.
 */
package app.slide

import eu.veltero.core.localization.LocalizedString

data class SlideData(
    val imageResource: Int,
    val title: LocalizedString,
    val description: LocalizedString,
)
