package com.midevan.clientmdm.domain.models

import java.security.KeyStore

/**
 * Настройки доступа к каталогу приложений
 */
data class CatalogSettingsModel(
    val baseUrl: String,
    val keyStore: KeyStore?,
    val password: String,
) {
    /**
     * Возвращает true, если переданы все данные, необходиме для коннекта к каталогу
     */
    fun isValid(): Boolean = baseUrl.isNotEmpty()
            && password.isNotEmpty()
            && keyStore != null
}
