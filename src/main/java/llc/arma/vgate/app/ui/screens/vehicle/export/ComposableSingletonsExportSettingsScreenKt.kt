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

/**
 * Composable lambdas kept as single shared instances. An object's vals are created once, so every
 * composition reuses the same lambda.
 */
@Suppress("ktlint")
internal object ComposableSingletonsExportSettingsScreenKt {
    internal val `lambda$-1700763280`: @Composable () -> Unit =
        {
            CircularProgressIndicator(modifier = Modifier.padding(24.dp))
        }
    internal val `lambda$1820811005`: @Composable RowScope.() -> Unit =
        {
            Text(text = "Отмена")
        }
    internal val `lambda$-1347418849`: @Composable RowScope.() -> Unit =
        {
            Text(text = "Экспорт")
        }
    /**
     * Padding is applied before size, so the icon draws at 36dp inside a 72dp footprint (18 + 36 +
     * 18). A null description marks it as decorative for accessibility.
     */
    internal val `lambda$-226403143`: @Composable () -> Unit =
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
    internal val `lambda$3915360`: @Composable RowScope.() -> Unit =
        {
            Text(text = "Закрыть")
        }
}
