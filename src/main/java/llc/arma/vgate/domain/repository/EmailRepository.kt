package llc.arma.vgate.domain.repository

import llc.arma.common.domain.Result
import java.io.File

interface EmailRepository {
    /**
     * The outcome is a Result: Unit on success, Throwable on failure.
     */
    suspend fun sendFile(
        subject: String,
        body: String,
        fileName: String,
        file: File
    ): Result<Unit, Throwable>
}
