package com.midevan.clientmdm.domain.models

/**
 * Ten obiekt zawiera dane niezbędna do rejestracji klienta.
 */
data class RegistrationDataModel(
    /**
     * Określa typ procesu rejestracji
     */
    val type: Type,
    /**
     * Adres strony serwera
     */
    val mobileSiteUrl: String = "",
    /**
     * Kod aktywacyjny
     */
    val activationCode: String = "",
    /**
     * Identyfikator użytkownika
     */
    val userIdentifier: String = "",
    /**
     * Kod bezpieczeństwa, tak zwany Anticode lub AC
     */
    val securityCode: String = "",
    /**
     * IMEI urządzenia - jeśli jest dostępne.
     */
    val imei: String? = null
) {

    enum class Type {
        /**
         * Rejestracja za pomocą ekranu startowego
         */
        MANUAL,
        /**
         *  Wykrywanie IMEI
         */
        IMEI,
        /**
         *  Rejestracja za pomocą użytkownika Mobile Device Manager
         */
        USER
    }

    /**
     * Mutable counterpart of the model; type defaults to MANUAL and all text fields to empty
     * strings.
     */
    class Builder() {
        var type = Type.MANUAL
        var mobileSiteUrl = ""
        var activationCode = ""
        var userIdentifier = ""
        var securityCode = ""
        /**
         * Unlike the model, whose imei defaults to null, a fresh builder starts with an empty
         * string, so build() without setting it yields "" rather than null.
         */
        var imei: String? = ""
        /**
         * Copies every field of an existing model so callers can change a few and build a new
         * instance; the model itself stays immutable.
         */
        constructor(data: RegistrationDataModel) : this() {
            type = data.type
            mobileSiteUrl = data.mobileSiteUrl
            activationCode = data.activationCode
            userIdentifier = data.userIdentifier
            securityCode = data.securityCode
            imei = data.imei
        }
        fun build() = RegistrationDataModel(
            type,
            mobileSiteUrl,
            activationCode,
            userIdentifier,
            securityCode,
            imei
        )
    }
}
