/*
 * Derives an access mode status from a nullable model: null stays null, pending wins over blocked,
 * otherwise approved.
 */
@file:JvmName("CurrentAccessModeApiModelKt")

package com.jaltatia.api.models

import com.jaltatia.api.models.enums.AccessModeStatus

val CurrentAccessModeApiModel?.status get() =
    if (this == null) null
    else if (waitingForAccessMode) AccessModeStatus.Pending
    else if (isBlocked) AccessModeStatus.Blocked
    else AccessModeStatus.Approved
