/*
 * Four scale options; each k is its name's number times 1000.
 */
package llc.arma.common

enum class AccelScale(val k: Int) {
    S_2(2000),
    S_4(4000),
    S_8(8000),
    S_16(16000);

    companion object
}
