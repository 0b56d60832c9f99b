package com.midevan.clientmdm.domain.models

import java.util.Date

/**
 * Model to display the device status.
 */
data class DisplayStatusModel(
        val enrolmentDate: Date,
        val lastContactDate: Date,
        val isConfigured: Boolean,
        val supportEmail: String,
        val supportPhone: String
)
