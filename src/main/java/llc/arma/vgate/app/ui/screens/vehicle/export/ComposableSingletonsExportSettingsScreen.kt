/*
 * Keeps the export settings screen's fixed UI pieces as composable lambdas built once and stored
 * as values, so each recomposition reuses the same instances. The three button labels take a
 * RowScope receiver, matching the content slot of Material 3 buttons. The progress indicator and
 * the done icon take no receiver.
 */
package llc.arma.vgate.app.ui.screens.vehicle.export

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsExportSettingsScreen {
    internal val loadingIndicator: @Composable () -> Unit =
        {
            CircularProgressIndicator(modifier = Modifier.padding(24.dp))
        }
    internal val cancelText: @Composable RowScope.() -> Unit =
        {
            Text(text = "Отмена")
        }
    internal val exportText: @Composable RowScope.() -> Unit =
        {
            Text(text = "Экспорт")
        }
    /**
     * Padding comes before size, so the 36 dp icon sits inside 18 dp on each side, which gives a
     * 72 dp footprint. A null contentDescription marks the icon as decorative for accessibility
     * services.
     */
    internal val doneIcon: @Composable () -> Unit =
        {
            Icon(
                modifier = Modifier.padding(
                    18.dp,
                ).size(
                    36.dp,
                ),
                imageVector = Icons.Rounded.Done,
                contentDescription = null,
            )
        }
    internal val closeText: @Composable RowScope.() -> Unit =
        {
            Text(text = "Закрыть")
        }
}
