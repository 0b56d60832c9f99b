package com.midevan.clientmdm.domain.models

import app.dataplan.type.TaskStatus

/**
 * Zawiera dane na temat stanu procesu rejestracji klienta.
 */
data class RegistrationStatusModel(
     /**
      * Aktualny stan rejestracji
      */
    val registrationStatus: TaskStatus,
    /**
     * True, w przypadku gdy trwa proces migracji
     */
    val isMigrationRunning: Boolean,
)
