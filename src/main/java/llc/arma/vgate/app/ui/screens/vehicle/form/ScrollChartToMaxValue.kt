package llc.arma.vgate.app.ui.screens.vehicle.form

import androidx.compose.foundation.gestures.scrollBy

import com.patrykandpatrick.vico.compose.chart.scroll.ChartScrollState

/**
 * Scrolls the chart by its maximum scroll value, without animation.
 */
suspend fun scrollChartToMaxValue(scroll: ChartScrollState) {
    scroll.scrollBy(scroll.maxValue)
}
