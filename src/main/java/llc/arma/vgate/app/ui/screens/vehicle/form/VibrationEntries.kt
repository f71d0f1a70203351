/*
 * Replaces the producer's entries with one entry per point.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import com.patrykandpatrick.vico.core.entry.ChartEntryModelProducer
import com.patrykandpatrick.vico.core.entry.entriesOf

fun setVibrationEntries(
    points: List<Pair<Long, Float>>,
    producer: ChartEntryModelProducer,
){
    // The Long of each pair is dropped, so entries are positioned by list index.
    val entries = points.map { it.second }.toTypedArray()
    producer.setEntries(
        entriesOf(*entries)
    )
}
