/*
 * Three approval states of an access mode: approved, pending or blocked.
 */
package com.jaltatia.api.models.enums

enum class AccessModeStatus {
    Approved, Pending, Blocked
}
