package llc.arma.vgate.app.ui.screens.vehicle.read

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Padding comes before size, so the icon takes 72dp: 36dp of content plus 18dp on every side. A
 * null contentDescription leaves it unannounced.
 */
private val doneIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Done,
        contentDescription = null,
        modifier = Modifier
            .padding(all = 18.dp)
            .size(size = 36.dp)
    )
}

/**
 * The RowScope receiver matches the content slot of Material3 buttons.
 */
private val importButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Импорт")
}

private val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Отмена")
}

private val closeButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Закрыть")
}
