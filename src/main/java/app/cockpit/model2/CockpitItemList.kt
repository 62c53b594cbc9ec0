/*
 * Holds the fixed, ordered set of built-in cockpits, each given an id equal to its list index.
 */
package app.cockpit.model2

class CockpitItemList {

    val items: ArrayList<CockpitItem> = ArrayList(listOf(
        DefaultCockpitType(0),
        OffroadItem(1),
        RaceTrackItem(2),
        SportCockpitType(3),
        EconomyCockpitType(4),
        RecordItem(5),
        WarmingItem(6),
    ))

}
