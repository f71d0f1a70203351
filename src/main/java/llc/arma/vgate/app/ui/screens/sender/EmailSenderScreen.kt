/*
 * Shows the progress and result of sending data from the device, as a full-screen composable
 * driven by EmailSenderViewModel. The screen reads the view model's current state and picks one of
 * three private layouts: loading, success or error. The error and success layouts send retry and
 * exit events back through setEvent. A collector started once passes the view model's effect
 * stream to EmailSenderEffectCollector, which gets the navigator. The top bar's back arrow is the
 * one control that calls the navigator directly instead of going through an event.
 */
package llc.arma.vgate.app.ui.screens.sender

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Button
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Destination<RootGraph>
fun EmailSenderScreen(requestId: Long, navigator: DestinationsNavigator) {
    // hiltViewModel scopes the instance to this destination, so the view model, and any send
    // already running in it, lives through recomposition and configuration changes.
    val viewModel: EmailSenderViewModel = hiltViewModel()
    // The state is read through .value while composing. The when further down branches on this
    // snapshot, so each pass draws exactly one of the three layouts.
    val state = viewModel.viewState.value
    // A pinned scroll behavior keeps the bar on screen. Only the container colour changes, to
    // surfaceContainerHighest, once the nested scroll connection reports scrolled content.
    val scrollBehavior =
        TopAppBarDefaults.pinnedScrollBehavior()

    // A Unit key starts this collector once, when the screen enters composition, and recomposition
    // does not restart it. EmailSenderEffectCollector carries the effects out.
    LaunchedEffect(Unit) {
        viewModel.effect.collect(EmailSenderEffectCollector(navigator))
    }
    // The nestedScroll modifier links scrolling inside the content to the top bar's scroll
    // behavior. Without it, the scrolled colour would never be applied.
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "Отправка данных")
                },
                navigationIcon = {
                    IconButton(onClick = { navigator.navigateUp() }) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Назад"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    scrolledContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest
                ),
                scrollBehavior = scrollBehavior
            )
        }
    ) { insetPadding ->
        Column(
            modifier = Modifier.padding(insetPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Error is matched with is because it carries data, the error passed to ErrorState.
            // Loading and Success are matched by equality, so they are used as single values.
            // Adding a new State case needs a new branch here.
            when (state) {
                is EmailSenderContract.State.Error -> ErrorState(viewModel, state)
                EmailSenderContract.State.Loading -> LoadingState()
                EmailSenderContract.State.Success -> SuccessState(viewModel)
            }
        }
    }
}

@Composable
private fun ErrorState(
    viewModel: EmailSenderViewModel,
    state: EmailSenderContract.State.Error
) {
    // The flag is remembered inside ErrorState, so it only lasts while the error layout is
    // composed. For example, if a retry moves the state to Loading and then back to Error, the
    // dialog starts closed again.
    var showError by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    )
    {
        Column(
            modifier = Modifier.widthIn(max = 270.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(
                modifier = Modifier.size(128.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.errorContainer,
            ) {
                Icon(
                    modifier = Modifier.padding(16.dp),
                    imageVector = Icons.Default.Error,
                    contentDescription = "Ошибка",
                    tint = MaterialTheme.colorScheme.onErrorContainer
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = "Ошибка")
            Text(
                text = "Во время отправки данных произошла ошибка",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Retry does not restart anything itself. It only sends OnRetry, and the view model
            // decides the next state, normally Loading if it sends again.
            Button(
                onClick = {
                    viewModel.setEvent(EmailSenderContract.Event.OnRetry)
                },
                modifier = Modifier.widthIn(min = 128.dp)
            ) {
                Text(
                    text = "Повторить отправку"
                )
            }
            // This button only flips the local flag, which opens the dialog below. The view model
            // is not involved.
            OutlinedButton(
                onClick = {
                    showError = true
                },
                modifier = Modifier.widthIn(min = 128.dp)
            ) {
                Text(
                    text = "Посмотреть ошибку"
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Exiting here goes through the view model as OnNavigateUp. Any navigation then comes
            // back through the effect collector, not from a direct navigator call.
            TextButton(
                onClick = {
                    viewModel.setEvent(EmailSenderContract.Event.OnNavigateUp)
                },
                modifier = Modifier.widthIn(min = 128.dp)
            ) {
                Text(
                    text = "Выйти"
                )
            }
        }
    }
    // The dialog is drawn outside the centred Box but stays in ErrorState's composition. Closing
    // it by tapping outside, by back, or with the Close button always resets the same flag.
    if (showError) {
        Dialog(onDismissRequest = { showError = false }) {
            Surface(
                shape = RoundedCornerShape(20.dp)
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = "Ошибка отправки",
                        style = MaterialTheme.typography.titleLarge
                    )
                    // The stack trace can run to many lines. Capping this column at 300dp and
                    // letting it scroll keeps the title and the Close button visible.
                    Column(
                        modifier = Modifier
                            .heightIn(max = 300.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // stackTraceToString includes the exception type, message, stack frames
                        // and any causes. The full text of state.error is therefore shown as is.
                        Text(
                            text = state.error.stackTraceToString(),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    Button(
                        onClick = { showError = false },
                        modifier = Modifier.align(Alignment.End)
                    ) {
                        Text(text = "Закрыть")
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun LoadingState() {
    // The loading layout has no buttons of its own. While it shows, the top bar's back arrow is
    // the only way to leave the screen.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.widthIn(max = 270.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ContainedLoadingIndicator is used without a progress value, so it animates on its
            // own and shows no percentage.
            ContainedLoadingIndicator()
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Отправка данных",
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun SuccessState(viewModel: EmailSenderViewModel) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.widthIn(max = 270.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The circle colour is a fixed green at 80% opacity rather than a theme colour. It
            // stays the same in light and dark themes, unlike the error circle, which uses
            // errorContainer.
            Surface(
                modifier = Modifier.size(128.dp),
                shape = CircleShape,
                color = Color.Green.copy(alpha = 0.8f)
            ) {
                Icon(
                    modifier = Modifier.padding(16.dp),
                    imageVector = Icons.Default.Done,
                    contentDescription = "Успешно",
                    tint = MaterialTheme.colorScheme.onErrorContainer
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = "Успешно")
            Text(
                text = "Данные с устройства успешно отправлены",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Like the Exit button in the error layout, this sends OnNavigateUp to the view model
            // instead of calling the navigator directly.
            Button(
                onClick = {
                    viewModel.setEvent(EmailSenderContract.Event.OnNavigateUp)
                },
                modifier = Modifier.widthIn(min = 128.dp)
            ) {
                Text(
                    text = "выйти"
                )
            }
        }
    }
}
