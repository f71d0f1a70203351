package llc.arma.vgate.domain.repository

import llc.arma.common.domain.Result
import java.io.File

interface EmailRepository {
    /**
     * Mails the file to the address `to`. The outcome is a Result: Unit on success, Throwable on
     * failure.
     */
    suspend fun sendFile(
        to: String,
        subject: String,
        body: String,
        fileName: String,
        file: File
    ): Result<Unit, Throwable>
}
