package llc.arma.vgate.app.ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * ShapeType enum class to define the different shape types for UI components.
 */
enum class ShapeType(val shape: RoundedCornerShape) {
    Start(
        shape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
            bottomEnd = 4.dp,
            bottomStart = 4.dp,
        )
    ),
    Middle(
        shape = RoundedCornerShape(4.dp)
    ),
    End(
        shape = RoundedCornerShape(
            topStart = 4.dp,
            topEnd = 4.dp,
            bottomStart = 16.dp,
            bottomEnd = 16.dp,
        )
    ),
    Singleton(shape = RoundedCornerShape(16.dp));

    companion object {
        /**
         * The shape of the item at [index] in a list of [size] items.
         */
        fun of(index: Int, size: Int): ShapeType = when {
            size == 1 -> Singleton
            index == 0 -> Start
            index == size - 1 -> End
            else -> Middle
        }

        operator fun invoke(index: Int, size: Int): ShapeType = of(index, size)

        /**
         * [takeShapeType] extension function is used to define the shape type according to
         * the position of the item in a list.
         */
        fun <T> List<T>.takeShapeType(item: T): ShapeType {
            return when {
                // A one-item list yields Singleton even when item is not in it.
                this.size == 1 -> Singleton
                // indexOf finds the first match, so a repeated value takes the shape of its first
                // occurrence.
                this.indexOf(item) == 0 -> Start
                // An item not in the list gives -1 and falls to Middle, but on an empty list -1
                // equals size - 1, so End is returned.
                this.indexOf(item) == this.size - 1 -> End
                else -> Middle
            }
        }

        /**
         * Returns proper padding values for the given [ShapeType].
         */
        val ShapeType.paddings: PaddingValues
            get() = when (this) {
                // Edges with 16dp corners get 14dp padding, and edges with 4dp corners get 8dp.
                Start -> {
                    PaddingValues(
                        start = 16.dp,
                        top = 14.dp,
                        end = 16.dp,
                        bottom = 8.dp,
                    )
                }
                Middle -> PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                End -> {
                    PaddingValues(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = 14.dp,
                    )
                }
                Singleton -> PaddingValues(horizontal = 16.dp, vertical = 14.dp)
            }
    }
}
