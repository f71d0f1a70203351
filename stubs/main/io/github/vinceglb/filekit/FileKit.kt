// Stand-in for FileKit (io.github.vinceglb:filekit-dialogs-compose), whose Android artifacts no
// registry here serves: only the members the app calls. Files are picked through the system's
// document picker (ActivityResultContracts.OpenDocument).
package io.github.vinceglb.filekit

import android.net.Uri

/** FileKit's entry point; [io.github.vinceglb.filekit.dialogs.init] ties it to the activity. */
object FileKit

/** A file that the user picked, as the document picker returned it. */
class PlatformFile(val uri: Uri)

/** The picked file's path, as its Uri names it. */
val PlatformFile.path: String
    get() = uri.path ?: uri.toString()
