/*
 * Carries a problem-reported flag and a ticket number, both of which may be null.
 */
package com.jaltatia.api.models

public data class ProblemReportedApiModel(
    public val isProblemReported: Boolean?,
    public val ticketNumber: String?,
)
