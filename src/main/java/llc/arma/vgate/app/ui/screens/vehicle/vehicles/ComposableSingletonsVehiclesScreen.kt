/*
 * Holds fixed Compose content (icons, short labels and empty-list placeholders) as lambdas stored
 * in a single object, so each one is created once and the same instance is returned on every read.
 * None takes parameters or reads state, so what each one draws never changes. The two lambdas with
 * a LazyItemScope receiver are drawn as items inside a lazy list. All the others fit any plain
 * composable slot, such as a button icon or a menu label.
 */
package llc.arma.vgate.app.ui.screens.vehicle.vehicles

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import llc.arma.vgate.app.ui.common.EmptyState

// Shared, state-free composable lambdas used by the vehicles screens.
object ComposableSingletonsVehiclesScreen {
    internal val settingsTitle: @Composable () -> Unit = {
        Text("Настройки")
    }

    /**
     * A null contentDescription marks the icon as decorative for accessibility services, so the
     * button or menu item around it must supply any spoken label; the same holds for every icon
     * here.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null
        )
    }

    internal val uploadIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Upload,
            contentDescription = null
        )
    }

    internal val downloadIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Download,
            contentDescription = null
        )
    }

    internal val emailText: @Composable () -> Unit = {
        Text("Email")
    }

    internal val httpText: @Composable () -> Unit = {
        Text("Http")
    }

    /**
     * The LazyItemScope receiver means this can only be called from inside a lazy list item block,
     * for example item(content = emptyReceivers), typically when the receiver list is empty.
     */
    internal val emptyReceivers: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = "Список пуст.",
            subtitle = "Нажмите кнопку \"+\" чтобы добавить точку"
        )
    }

    internal val addIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Add,
            contentDescription = null
        )
    }

    /**
     * Same placeholder layout as emptyReceivers, but with a subtitle about adding a vehicle; the
     * title is shared wording, so change both if it should stay in sync.
     */
    internal val emptyVehicles: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = "Список пуст.",
            subtitle = "Нажмите кнопку \"+\" чтобы добавить ТС"
        )
    }

    internal val receiverMenuIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.MoreVert,
            contentDescription = null
        )
    }

    internal val receiverEditText: @Composable () -> Unit = {
        Text("Изменить")
    }

    internal val receiverEditIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Edit,
            contentDescription = null
        )
    }

    internal val receiverDeleteText: @Composable () -> Unit = {
        Text("Удалить")
    }

    internal val receiverDeleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Delete,
            contentDescription = null
        )
    }

    /**
     * Draws the same icon as receiverMenuIcon but is a separate instance, so changing one leaves
     * the other as it is.
     */
    internal val vehicleMenuIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.MoreVert,
            contentDescription = null
        )
    }

    /**
     * Same label as receiverEditText; the vehicle and receiver menus are edited independently.
     */
    internal val vehicleEditText: @Composable () -> Unit = {
        Text("Изменить")
    }

    internal val vehicleEditIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Edit,
            contentDescription = null
        )
    }

    internal val vehicleDeleteText: @Composable () -> Unit = {
        Text("Удалить")
    }

    internal val vehicleDeleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Delete,
            contentDescription = null
        )
    }
}
