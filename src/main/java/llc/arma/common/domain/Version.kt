/*
 * Holds a four-part device version that sorts field by field and turns into and back from the
 * "x.y.z-p" text form through toString and fromString.
 */
package llc.arma.common.domain

import kotlinx.serialization.Serializable

/**
 * Класc для представдения версии устройства
 */
@Serializable
data class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val release: Int,
) : Comparable<Version> {

    /**
     * The first field that differs, from major down to release, decides the sign, so 1.2.3-4
     * against 1.3.0-0 gives 2 - 3 = -1.
     */
    override fun compareTo(other: Version): Int {
        if (major != other.major) return major - other.major
        if (minor != other.minor) return minor - other.minor
        if (patch != other.patch) return patch - other.patch
        if (release != other.release) return release - other.release
        return 0
    }

    override fun toString() = "$major.$minor.$patch-$release"

    companion object {
        /**
         * Преобразовать строку вида "x.y.z-p" в класс Version
         */
        fun fromString(version: String): Version {
            // Splitting on both separators turns "1.2.3-4" into [1, 2, 3, 4]; a missing part or
            // non-numeric text throws.
            val splitArray = version.split('.', '-')
            return Version(
                splitArray[0].toInt(),
                splitArray[1].toInt(),
                splitArray[2].toInt(),
                splitArray.last().toInt(),
            )
        }
    }
}
