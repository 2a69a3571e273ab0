/*
 * Customer categories that Gson reads by wire name, each flagged with whether it counts as a valid
 * app user.
 */
package com.jaltatia.api.models.enums

import com.google.gson.annotations.SerializedName

enum class CustomerType(val isValidAppUser: Boolean) {
    @SerializedName("EMPLOYEE")
    Employee(true),

    @SerializedName("COMPANY")
    Company(false),

    @SerializedName("CUSTOMER")
    Customer(true),

    /**
     * The wire name MAAS_EMPLOYER maps to the constant MaasEmployee.
     */
    @SerializedName("MAAS_EMPLOYER")
    MaasEmployee(false),

    @SerializedName("MAAS_PROVIDER")
    MaasProvider(false)
}
