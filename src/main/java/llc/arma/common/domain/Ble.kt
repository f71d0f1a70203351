/*
 * Models each Ble kind as a sealed hierarchy. Accelerometer, Beacon, Host and Thermometer each
 * carry a mutable BleInfo and BleState, and all but Beacon also hold a kind-specific state object.
 * Each kind nests its own point types and a WriteRequest whose fields are all nullable, so a
 * request may carry any subset of values. BleState, its TX enum and the accelerometer state and
 * settings are marked for kotlinx serialization; the point and request classes are not.
 */
package llc.arma.common.domain

import kotlinx.serialization.Serializable
import llc.arma.common.AccelScale
import llc.arma.common.AccelViewMode
import llc.arma.common.domain.Ble.BleState.TX

@Serializable
sealed class Ble {
    /**
     * Both properties are declared var in every subclass, so an existing instance can have its
     * info or state replaced in place instead of being copied.
     */
    abstract var info: BleInfo
    abstract var state: BleState

    @Serializable
    data class Accelerometer(
        override var info: BleInfo,
        override var state: BleState,
        val accelerometerState: AccelerometerState
    ) : Ble() {

        @Serializable
        data class AccelerometerState(
            val saveHistorySettings: HistorySettings,
            val historyInterval: Long,
            val readInterval: Long
        )

        /**
         * These are plain classes, unlike RealtimePoint, so two points with identical fields are
         * not equal and have no generated copy or componentN functions.
         */
        sealed class HistoryPoint {

            class Acceleration(
                val date: Long,
                val x: Float,
                val y: Float,
                val z: Float
            ) : HistoryPoint()

            class Angle(
                val date: Long,
                val x: Float,
                val y: Float,
                val z: Float
            ) : HistoryPoint()

            class Rotation(
                val date: Long,
                val value: Long,
            ) : HistoryPoint()

            class Vibration(
                val date: Long,
                val value: Float,
            ) : HistoryPoint()

        }

        /**
         * Disabled is a data object with a single instance, so a when over HistorySettings that
         * covers Disabled and Enabled needs no else branch.
         */
        @Serializable
        sealed class HistorySettings {
            @Serializable
            data object Disabled : HistorySettings()

            @Serializable
            data class Enabled(
                val scale: AccelScale,
                val mode: AccelViewMode,
                val detailed: Boolean
            ) : HistorySettings()
        }

        sealed class RealtimePoint {
            data class Angle(
                val x: Float,
                val y: Float,
                val z: Float,
            ) : RealtimePoint()

            data class Common(
                val x: Float,
                val y: Float,
                val z: Float
            ) : RealtimePoint()

            data class Rotation(
                val angle: Float,
                val tmp: Float,
                val turnovers: Int
            ) : RealtimePoint()

            data class Vibration(
                val value: Float
            ) : RealtimePoint()

        }

        class SpectrePoint(
            val frequency: Long,
            val value: Float
        )

        /**
         * Mirrors AccelerometerState with tx added; every field is nullable, so a request may
         * leave any of them null.
         */
        data class WriteRequest(
            val tx: TX?,
            val saveHistorySettings: HistorySettings?,
            val historyInterval: Long?,
            val readInterval: Long?
        )
    }

    class Beacon(
        override var info: BleInfo,
        override var state: BleState
    ) : Ble() {
        data class WriteRequest(
            val tx: TX?
        )
    }

    @Serializable
    data class BleState(
        val tx: TX,
        val version: Version
    ) {
        /**
         * Constants run from MINUS_40 up to PLUS_4. Ordinal and compareTo follow this declaration
         * order, so inserting or reordering entries shifts them, while kotlinx serialization
         * writes the constant name by default.
         */
        enum class TX {
            MINUS_40,
            MINUS_20,
            MINUS_16,
            MINUS_12,
            MINUS_8,
            MINUS_4,
            ZERO,
            PLUS_3,
            PLUS_4;

            /**
             * This empty companion, like those on BleState and Ble, gives extension functions a
             * Companion receiver to attach to.
             */
            companion object
        }

        companion object
    }

    companion object

    class Host(
        override var info: BleInfo,
        override var state: BleState,
        val hostState: HostState
    ) : Ble() {

        class HistoryPoint(
            val date: Long,
            val hit: Boolean,
            val value: List<Device>
        ) {
            /**
             * rssi is nullable per device, so a history point can list a serial without a signal
             * value.
             */
            data class Device(
                val serial: String,
                val rssi: Int?
            )
        }

        data class HostState(
            val historyInterval: Long,
            val readInterval: Long
        )

        data class WriteRequest(
            val tx: TX?,
            val interval: Long?,
            val readInterval: Long?
        )
    }

    class Thermometer(
        override var info: BleInfo,
        override var state: BleState,
        val thermometerState: ThermometerState
    ) : Ble() {
        class HistoryPoint(
            val date: Long,
            val value: Float
        )

        data class ThermometerState(
            val temperature: Float,
            val saveHistory: Boolean,
            val historyInterval: Long
        )

        /**
         * Unlike ThermometerState it has no temperature field; tx is added and every field is
         * nullable.
         */
        data class WriteRequest(
            val tx: TX?,
            val saveHistory: Boolean?,
            val historyInterval: Long?
        )
    }
}
