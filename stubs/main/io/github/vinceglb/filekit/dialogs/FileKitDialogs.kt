// Stand-in for FileKit (io.github.vinceglb:filekit-dialogs-compose), whose Android artifacts no
// registry here serves: only the members the app calls.
package io.github.vinceglb.filekit.dialogs

import androidx.activity.ComponentActivity
import io.github.vinceglb.filekit.FileKit

/** How many files a picker returns. */
sealed class FileKitMode {
    data object Single : FileKitMode()
}

/**
 * Ties FileKit to the activity. The compose launchers register with the activity's result
 * registry themselves, so nothing is kept here.
 */
@Suppress("UNUSED_PARAMETER")
fun FileKit.init(activity: ComponentActivity) = Unit
