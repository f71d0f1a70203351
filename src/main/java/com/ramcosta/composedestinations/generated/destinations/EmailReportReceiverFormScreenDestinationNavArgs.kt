/*
 * Typed arguments for the receiver form destination; recipientId may be null.
 */
package com.ramcosta.composedestinations.generated.destinations

public data class EmailReportReceiverFormScreenDestinationNavArgs(
    public val recipientId: Long?,
)
