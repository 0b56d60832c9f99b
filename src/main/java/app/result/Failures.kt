package app.result

import app.core.Message

/*
 * The failure kinds that the vendor APIs report, each carrying only the message to show, grouped
 * under the names their callers use.
 */

/** Why a vendor's security call did not run: the platform lacks it, or the vendor's version is too old. */
sealed class ErrorReason(private val message: Message) : Failure {
    /**
     * Every kind carries only its message; callers tell kinds apart by subclass, and being sealed
     * lets a when over them be exhaustive.
     */
    override fun getMessage(): Message = message

    class Unavailable(message: Message) : ErrorReason(message)

    class Unsupported(message: Message) : ErrorReason(message)
}

/** A device-owner certificate operation that failed. */
sealed class CertificateError(private val message: Message) : Failure {
    override fun getMessage(): Message = message

    class InstallFailed(message: Message) : CertificateError(message)

    class KeyPairInstallFailed(message: Message) : CertificateError(message)

    class MissingAlias(message: Message) : CertificateError(message)

    class NoCertificate(message: Message) : CertificateError(message)

    class ApiTooOld(message: Message) : CertificateError(message)

    class RemoveMissing(message: Message) : CertificateError(message)

    class Unexpected(message: Message) : CertificateError(message)
}

/** A Sony certificate operation that failed. */
sealed class ErrorKind(private val message: Message) : Failure {
    override fun getMessage(): Message = message

    class NotPermitted(message: Message) : ErrorKind(message)

    class SilentInstallDenied(message: Message) : ErrorKind(message)

    class GeneralError(message: Message) : ErrorKind(message)

    /**
     * This shares its simple name with ErrorCause.ExceptionError; qualify it by the outer class
     * where both are used.
     */
    class ExceptionError(message: Message) : ErrorKind(message)
}

/** Playing the ring alarm failed. */
sealed class ErrorCause(private val message: Message) : Failure {
    override fun getMessage(): Message = message

    class ResourceError(message: Message) : ErrorCause(message)

    class ExceptionError(message: Message) : ErrorCause(message)
}
