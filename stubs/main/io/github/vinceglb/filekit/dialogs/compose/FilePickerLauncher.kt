// Stand-in for FileKit (io.github.vinceglb:filekit-dialogs-compose), whose Android artifacts no
// registry here serves: only the members the app calls.
package io.github.vinceglb.filekit.dialogs.compose

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitMode

/** Opens the system's document picker; [launch] shows it. */
class FilePickerLauncher(private val onLaunch: () -> Unit) {
    fun launch() = onLaunch()
}

/** A picker for one file of any type; [onResult] gets null when the user cancels. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun rememberFilePickerLauncher(
    mode: FileKitMode.Single,
    onResult: (PlatformFile?) -> Unit,
): FilePickerLauncher {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        onResult(uri?.let(::PlatformFile))
    }
    return remember(launcher) { FilePickerLauncher { launcher.launch(arrayOf("*/*")) } }
}
