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
object ComposableSingletonsVehiclesScreenKt {
    /**
     * Each val holds one lambda that captures no state, so every screen reuses the same instance
     * instead of building a new one on each recomposition.
     */
    internal val lambda412643874: @Composable () -> Unit = {
        Text("Настройки")
    }

    /**
     * A null contentDescription makes screen readers skip the icon, so any spoken label must come
     * from the element that hosts it.
     */
    internal val lambda1164129666: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null
        )
    }

    internal val lambdaMinus1128477451: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Upload,
            contentDescription = null
        )
    }

    internal val lambda1757057452: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Download,
            contentDescription = null
        )
    }

    internal val lambda868288145: @Composable () -> Unit = {
        Text("Email")
    }

    internal val lambdaMinus494807430: @Composable () -> Unit = {
        Text("Http")
    }

    /**
     * The LazyItemScope receiver means this can only be called from inside a lazy list item block.
     */
    internal val lambdaMinus329543787: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = "Список пуст.",
            subtitle = "Нажмите кнопку \"+\" чтобы добавить точку"
        )
    }

    internal val lambda76119923: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Add,
            contentDescription = null
        )
    }

    /**
     * Same title as the lambda above; only the subtitle differs, so an edit to the shared title
     * has to be made in both.
     */
    internal val lambdaMinus133541236: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = "Список пуст.",
            subtitle = "Нажмите кнопку \"+\" чтобы добавить ТС"
        )
    }

    internal val lambdaMinus1305802653: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.MoreVert,
            contentDescription = null
        )
    }

    internal val lambda462561996: @Composable () -> Unit = {
        Text("Изменить")
    }

    internal val lambdaMinus1852783985: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Edit,
            contentDescription = null
        )
    }

    internal val lambda723497539: @Composable () -> Unit = {
        Text("Удалить")
    }

    internal val lambda469069126: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Delete,
            contentDescription = null
        )
    }

    /**
     * The next four lambdas repeat the menu icon and the edit and delete entries above as separate
     * instances, so a label or icon change must be made in both sets.
     */
    internal val lambdaMinus269577013: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.MoreVert,
            contentDescription = null
        )
    }

    internal val lambda1434921012: @Composable () -> Unit = {
        Text("Изменить")
    }

    internal val lambda462895863: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Edit,
            contentDescription = null
        )
    }

    internal val lambda2040209067: @Composable () -> Unit = {
        Text("Удалить")
    }

    internal val lambdaMinus68055890: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Delete,
            contentDescription = null
        )
    }
}
