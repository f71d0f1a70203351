package llc.arma.vgate.app.ui.screens.vehicle.form

import kotlinx.coroutines.delay

/**
 * Вспомогательная функция повторных попыток получения значения.
 */
suspend inline fun <T> retryUntilNotNull(
    retryDelay: Long = 5000L,
    onNewAttempt: (attempt: Int) -> Unit,
    block: () -> T?
): T? {
    var attempt = 0
    var result: T? = null
    // No attempt limit: a block that always returns null keeps this loop running forever.
    while (result == null) {
        result = block()
        if (result == null) {
            // The first failed call reports attempt 1, and each report comes before the retryDelay
            // wait.
            attempt++
            onNewAttempt(attempt)
            delay(retryDelay)
        }
    }
    return result
}
