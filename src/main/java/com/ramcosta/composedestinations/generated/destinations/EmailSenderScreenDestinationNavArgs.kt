/*
 * Typed arguments for the sender destination; requestId is a non-null Long.
 */
package com.ramcosta.composedestinations.generated.destinations

public data class EmailSenderScreenDestinationNavArgs(
    public val requestId: Long,
)
