/*
 * Shows the results screen for a reading. It gets a Hilt view model, reads its current view state,
 * and shows either a centred loading indicator or a scrollable list of summary rows followed by
 * timeline rows. The close button sends an event to the view model, which replies through its
 * effect flow. A coroutine started once collects that flow and navigates up. List rows take their
 * shapes from ShapeType entries in turn by position, and durations are split into hours, minutes
 * and seconds.
 */
package llc.arma.vgate.app.ui.screens.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import llc.arma.vgate.app.ui.common.ShapeType
import llc.arma.vgate.app.ui.common.ShapeType.Companion.paddings
import llc.arma.vgate.app.ui.screens.result.ReadResultContract.Effect
import llc.arma.vgate.app.ui.screens.result.ReadResultContract.Event
import llc.arma.vgate.app.ui.screens.result.ReadResultContract.State
import llc.arma.vgate.domain.usecase.SummaryPoint
import llc.arma.vgate.domain.usecase.TimeLinePoint
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Shared formatter with a short date style and a medium time style, using the default locale and
 * time zone.
 */
private val formatter = SimpleDateFormat.getDateTimeInstance(
    SimpleDateFormat.SHORT,
    SimpleDateFormat.MEDIUM
)

@OptIn(ExperimentalMaterial3Api::class)
@Destination<RootGraph>
@Composable
fun ReadResultScreen(
    resultId: Long,
    navigator: DestinationsNavigator,
) {
    val viewModel = hiltViewModel<ReadResultViewModel>()

    // Takes the state once for this composition, and the branch below works from this value.
    val state = viewModel.viewState.value

    // The Unit key launches the collector once, when the screen enters composition, and cancels it
    // when the screen leaves. A key that changed would restart collection.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                Effect.Navigation.NavigateUp -> {
                    navigator.navigateUp()
                }
            }
        }
    }


    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Итоги") },
                navigationIcon = {
                    IconButton(onClick = { viewModel.setEvent(Event.OnNavigateUp) }) {
                        Icon(Icons.Default.Close, null)
                    }
                }
            )
        },
    ) { innerPadding ->
        Column(Modifier.padding(innerPadding)) {
            // Loading is matched by equality and Display by type check, because Display carries
            // the lists the rows need.
            when (state) {
                State.Loading -> LoadingState()
                is State.Display -> DisplayState(viewModel, state)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun LoadingState() {
    // The box fills the space so the indicator sits in its centre.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        ContainedLoadingIndicator()
    }
}

@Composable
private fun DisplayState(viewModel: ReadResultViewModel, state: State.Display) {
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {

        // The section header is a single list item, so it scrolls together with its rows.
        item {
            Text(
                text = "Итоги",
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        items(state.summary) { summaryPoint ->
            val index = state.summary.indexOf(summaryPoint)
            // The modulo cycles through the shapes by row position. With N entries, row N takes
            // the first shape again.
            val shapeType = ShapeType.entries[index % ShapeType.entries.size]
            SummaryItem(shapeType, summaryPoint)
        }

        item {
            Text(
                text = "Хронология",
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        items(state.timeline) { point ->
            val index = state.timeline.indexOf(point)
            val shapeType = ShapeType.entries[index % ShapeType.entries.size]
            TimelineItem(shapeType, point)
        }
    }
}

@Composable
private fun SummaryItem(shapeType: ShapeType, summaryPoint: SummaryPoint) {
    // Clipping comes before the background so the fill takes the shape. Padding comes after it, so
    // the padding lies inside the coloured area.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shapeType.shape)
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(shapeType.paddings)
    ) {
        // Range names are joined with the default ", " separator, and an empty list gives an empty
        // line.
        val list = summaryPoint.ranges.map { it.name }.joinToString()
        val duration = summaryPoint.duration.toDuration(DurationUnit.MILLISECONDS)
        // Hours are whole hours and are never rolled into days, while minutes and seconds are the
        // parts left within the hour and minute. For example, 90061000 ms shows as "25ч.
        // 1м. 1с.".
        val durationStr = duration.toComponents { hours, minutes, seconds, _ -> "${hours}ч. ${minutes}м. ${seconds}с." }
        Text(list)
        Text(durationStr, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun TimelineItem(
    shapeType: ShapeType,
    point: TimeLinePoint,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shapeType.shape)
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(shapeType.paddings)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            val list = point.ranges.map { it.name }.joinToString()
            Text(list)
            // The span is last minus first of the interval, both in milliseconds. For example,
            // first 1000 and last 3661000 give 3660000 ms, shown as " (1ч. 1м. 0с.)".
            val duration = (point.timeInterval.last - point.timeInterval.first).toDuration(DurationUnit.MILLISECONDS)
            // The leading space and parentheses set the duration apart from the names beside it in
            // the same row.
            val durationStr = duration.toComponents { hours, minutes, seconds, _ -> " (${hours}ч. ${minutes}м. ${seconds}с.)" }
            Text(durationStr, style = MaterialTheme.typography.bodySmall)
        }
        // Date takes milliseconds since the epoch, so the interval ends are read as epoch
        // timestamps.
        val start = formatter.format(Date(point.timeInterval.first))
        Text(start, style = MaterialTheme.typography.bodySmall)
        val end = formatter.format(Date(point.timeInterval.last))
        Text(end, style = MaterialTheme.typography.bodySmall)
    }
}
