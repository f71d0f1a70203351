/*
 * Searches for one BLE device by serial number and returns its advertised info. A low-latency,
 * aggressive scan is narrowed to devices whose name contains "ArmA" and whose info serial equals
 * the argument. The first match ends the wait, and its info comes back as success. If no match
 * arrives within 30 seconds, the result is the UnexpectedResponse failure.
 */
package llc.arma.common

import android.app.Application
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import llc.arma.common.domain.BleInfo
import llc.arma.common.domain.Result
import llc.arma.common.extensions.info
import no.nordicsemi.android.kotlin.ble.core.scanner.BleNumOfMatches
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScanMode
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScannerCallbackType
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScannerMatchMode
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScannerSettings
import no.nordicsemi.android.kotlin.ble.scanner.BleScanner

suspend fun getBleInfoBySerial(
    app: Application,
    serial: String,
): Result<BleInfo, BleException> {
    val scanner = BleScanner(app)

    val scanResults = scanner.scan(
        settings = BleScannerSettings(
            BleScanMode.SCAN_MODE_LOW_LATENCY,
            0L,
            false,
            BleScannerCallbackType.CALLBACK_TYPE_ALL_MATCHES,
            BleNumOfMatches.MATCH_NUM_ONE_ADVERTISEMENT,
            BleScannerMatchMode.MATCH_MODE_AGGRESSIVE
        )
    ).filter { it.device.name?.contains("ArmA") ?: false }
        .filter { it.info.serial == serial }

    // first() stops collecting the scan flow once one result matches. The timeout turns an endless
    // wait into null after 30000 ms.
    val bleInfo = withTimeoutOrNull(30_000L) {
        scanResults.first().info
    }

    // A null here means only that the timeout ran out.
    if(bleInfo == null)
        return Result.failure(BleException.UnexpectedResponse)

    return Result.success(bleInfo)
}
