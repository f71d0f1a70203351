/*
 * Holds the single optional recipient id passed to the HTTP receiver form destination.
 */
package com.ramcosta.composedestinations.generated.destinations

data class HttpReceiverFormScreenDestinationNavArgs(
        val recipientId: Long?
)
