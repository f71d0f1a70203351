/*
 * Holds the fixed composable lambdas of the BLE settings form: Russian button labels as RowScope
 * content for button slots, and done and close icons. As vals of an object, each lambda is created
 * once, when the object is first used, and the same instance is passed on every composition.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsBleSettingsScreen {
    val cancelButton: @Composable RowScope.() -> Unit = { Text("Отмена") }

    val saveButton: @Composable RowScope.() -> Unit = { Text("Сохранить") }

    /**
     * The 18 dp padding on each side around the 36 dp icon makes it take 72 dp in all. A null
     * contentDescription leaves it without a spoken label.
     */
    val doneIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Rounded.Done, modifier = Modifier.padding(18.dp).size(36.dp), contentDescription = null) }

    val closeButton: @Composable RowScope.() -> Unit = { Text("Закрыть") }

    val closeIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Rounded.Close, modifier = Modifier.padding(18.dp).size(36.dp), contentDescription = null) }

    /**
     * Same text as cancelButton, but a separate lambda instance.
     */
    val errorCancelButton: @Composable RowScope.() -> Unit = { Text("Отмена") }

    val retryButton: @Composable RowScope.() -> Unit = { Text("Повторить") }
}
