package llc.arma.vgate.app.ui.screens.vehicle.form

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy

import com.patrykandpatrick.vico.compose.chart.scroll.ChartScrollState

/**
 * Scrolls the chart by its maximum scroll value, without animation.
 */
suspend fun scrollChartToMaxValue(scroll: ChartScrollState) {
    // The upcast lets the foundation scrollBy extension run on the chart's scroll state.
    val state: ScrollableState = scroll
    val maxValue = scroll.maxValue
    state.scrollBy(maxValue)
}
