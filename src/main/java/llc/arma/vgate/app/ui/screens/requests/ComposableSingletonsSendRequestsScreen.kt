/*
 * Holds composable lambdas built once at file level. The send requests screen can pass the same
 * title, back icon, upload icon and list spacer instances rather than creating new lambdas on each
 * recomposition.
 */
package llc.arma.vgate.app.ui.screens.requests

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Static composable lambdas shared by the send requests screen
internal val sendQueueTitle: @Composable () -> Unit = {
      Text("Очередь отправки")
}
/**
 * Both icons pass a null contentDescription, so accessibility services read no label for them.
 */
internal val backIcon: @Composable () -> Unit = {
      Icon(
          Icons.AutoMirrored.Rounded.ArrowBack,
          contentDescription = null
      )
}
/**
 * Has LazyItemScope as its receiver, so it can be passed directly as a lazy list item's content.
 */
internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
      Spacer(modifier = Modifier.height(12.dp))
}
internal val uploadIcon: @Composable () -> Unit = {
      Icon(
          Icons.Rounded.Upload,
          contentDescription = null
      )
}
