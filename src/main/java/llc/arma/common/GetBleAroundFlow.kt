/*
 * Scans for nearby BLE devices whose advertised name contains "ArmA" and emits them as lists. A
 * scan coroutine records each match by device address, and a timer sends a copy of all recorded
 * devices every 500 ms. Closing the flow stops both.
 */
package llc.arma.common

import android.app.Application
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import llc.arma.common.domain.BleInfo
import llc.arma.common.extensions.info
import no.nordicsemi.android.kotlin.ble.core.scanner.BleNumOfMatches
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScanMode
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScannerCallbackType
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScannerMatchMode
import no.nordicsemi.android.kotlin.ble.core.scanner.BleScannerSettings
import no.nordicsemi.android.kotlin.ble.scanner.BleScanner

fun getBleAroundFlow(app: Application): Flow<List<BleInfo>> {
  // Synchronized because the scan coroutine writes while timer ticks copy values; created outside
  // callbackFlow, so repeat collections share earlier finds.
  val devicesByAddress = Collections.synchronizedMap(mutableMapOf<String, BleInfo>())
  return callbackFlow {
    val scanner = BleScanner(app)
    val job = scanner.scan(
      settings = BleScannerSettings(
        scanMode = BleScanMode.SCAN_MODE_LOW_LATENCY,
        0L,
        false,
        callbackType = BleScannerCallbackType.CALLBACK_TYPE_ALL_MATCHES,
        matchMode = BleScannerMatchMode.MATCH_MODE_AGGRESSIVE,
        numOfMatches = BleNumOfMatches.MATCH_NUM_ONE_ADVERTISEMENT,
      )
    )
      .filter { it.device.name?.contains("ArmA") == true }
      .onEach {
        // A repeat advertisement replaces the entry; entries are never removed, so out-of-range
        // devices stay listed.
        devicesByAddress[it.device.address] = it.info
      }
      .launchIn(CoroutineScope(Dispatchers.IO))
    // Emit a snapshot of all devices seen so far every 500 ms
    val timer = Timer()
    timer.schedule(object : TimerTask() {
      override fun run() {
        // send suspends, so each tick launches a coroutine rather than calling it on the timer
        // thread.
        CoroutineScope(Dispatchers.IO).launch { send(devicesByAddress.values.toList()) }
      }
    }, 500, 500)
    // Suspends until the collector cancels.
    awaitClose {
      job.cancel()
      timer.cancel()
    }
  }
}
