package com.midevan.clientmdm.domain.enums

/**
 * Runtime permissions the agent asks for or grants; mapper.PermissionNameMapper gives each its
 * platform name.
 */
enum class Permission {
    QUERY_ALL_PACKAGES,
    /**
     * The platform grants background location only to an app already holding fine or coarse
     * location.
     */
    ACCESS_BACKGROUND_LOCATION,
    ACCESS_FINE_LOCATION,
    ACCESS_COARSE_LOCATION,
    READ_EXTERNAL_STORAGE,
    WRITE_EXTERNAL_STORAGE,
    POST_NOTIFICATIONS,
    READ_CONTACTS,
    WRITE_CONTACTS,
    READ_PHONE_STATE,
    READ_PHONE_NUMBERS,
    GET_ACCOUNTS,
    CAMERA,
    SCHEDULE_EXACT_ALARM
}
