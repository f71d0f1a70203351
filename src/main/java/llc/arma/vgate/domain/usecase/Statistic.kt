/*
 * Bundles the history, timeline and summary lists of a statistic.
 */
package llc.arma.vgate.domain.usecase

data class Statistic(
    val history: List<PointWithRange>,
    val timeline: List<TimeLinePoint>,
    val summary: List<SummaryPoint>
)
