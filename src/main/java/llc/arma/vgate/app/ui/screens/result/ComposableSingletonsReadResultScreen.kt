/*
 * Holds the fixed composable pieces of the read-results screen as lambdas built once inside an
 * object. Callers therefore get the same function instances on every recomposition instead of new
 * ones. Private fields own the lambdas, and internal getters hand them out.
 */
package llc.arma.vgate.app.ui.screens.result

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsReadResultScreen {
    private val readResultsTitle: @Composable () -> Unit = {
        Text("Результаты чтения")
    }
    private val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null)
    }
    /**
     * The LazyItemScope receiver lets this be passed as item content of a lazy list. It has no top
     * padding, unlike the timeline header, which adds 14 dp above.
     */
    private val totalTimeHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Итоговое время",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 8.dp),
            style = MaterialTheme.typography.titleMedium,
        )
    }
    private val timelineHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Хронология",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 14.dp, bottom = 8.dp),
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * Each getter returns the stored field rather than building a new lambda.
     */
    internal fun getReadResultsTitle(): @Composable () -> Unit = readResultsTitle

    internal fun getBackIcon(): @Composable () -> Unit = backIcon

    internal fun getTotalTimeHeader(): @Composable LazyItemScope.() -> Unit = totalTimeHeader

    internal fun getTimelineHeader(): @Composable LazyItemScope.() -> Unit = timelineHeader
}
