package com.midevan.clientmdm.domain.models

/**
 * Статус доступности серверного каталога
 *
 * @property isActivated true, если каталог активирован на устройстве
 * @property isOldCatalog true, если на сервере установлена старая версия каталога
 */
data class CatalogStatusModel(
    var isActivated: Boolean,
    var isOldCatalog: Boolean,
    var hasDocument: Boolean,
)
