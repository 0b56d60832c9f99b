package devicepolicy.control

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import enterprise.policy.EnterpriseSupport
import enterprise.policy.EnterpriseSupport.PolicyFeature
import java.io.ByteArrayInputStream
import java.security.cert.CertPath
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * The level of the Sony enterprise API on this device, 0 where the API is absent: Sony's devices
 * alone carry it. The level is read off what the API answers to, at the steps the policy code asks
 * for: 8 with safe-mode control, 6 with application lists, else 1 once the API's classes load.
 */
object AndroidVersion {

    /**
     * Checked from the highest level down, and non-Sony devices return 0 before the API is
     * queried. For example, a Sony device offering lists but not safe-mode control gives 6.
     */
    fun getApiLevel(context: Context): Int = when {
        !Build.MANUFACTURER.equals("Sony", ignoreCase = true) -> 0
        EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_SAFE_MODE) -> 8
        EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST) -> 6
        else -> try {
            // Loading the class only shows that the API is present, so it gives the lowest level.
            Class.forName("com.sonymobile.enterprise.Configuration")
            1
        } catch (e: ClassNotFoundException) {
            0
        }
    }

    /**
     * For example "8", or "0" where the API is absent.
     */
    fun getVersionString(context: Context): String = getApiLevel(context).toString()

    /** The app's own signing chain, which the API's certificate-checked calls are given. */
    fun certPath(context: Context): CertPath? = try {
        @Suppress("DEPRECATION")
        val signatures = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        val factory = CertificateFactory.getInstance("X.509")
        // With no signatures this builds an empty path, not null.
        factory.generateCertPath(signatures.orEmpty().map {
            factory.generateCertificate(ByteArrayInputStream(it.toByteArray())) as X509Certificate
        })
    } catch (e: Exception) {
        // A failure in the package lookup or in certificate parsing gives null, not a partial
        // path.
        null
    }
}
