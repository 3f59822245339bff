/*
 * Checks how the app's SSO setup looks to the package manager: whether the SSO permission is
 * declared with signature protection and requested, whether the content provider is exported and
 * guarded by that permission, and whether the APK has a signer whose issuer contains "netflix".
 * All four checks run once, when the single instance is built in getInstance, so they reflect the
 * package state at that moment. validate reads the results and, for a signed build with incomplete
 * SSO setup, shows a dialog one time per instance. It continues only after the user taps OK, and
 * later calls then go straight through.
 */
package com.netflix.mediaclient.util

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.storage.cp.NgpContentProvider
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale

class SystemMetricsLogger(
    private val application: Application,
    private val metrics: SignatureChecker
) {

    /**
     * This is the hook that getInstance uses to accept a custom signature check, and
     * defaultMetrics supplies the certificate-based one.
     */
    interface SignatureChecker {
        fun isNetflixSigned(packageInfo: PackageInfo): Boolean
    }

    /**
     * These initializers run in declaration order during construction, and each one queries the
     * package manager once. The fields stay mutable and are exposed as Java fields, so callers can
     * overwrite the results.
     */
    @JvmField
    var permissionDeclared: Boolean = checkPermissionDeclared()
    @JvmField
    var permissionRequested: Boolean = checkPermissionRequested()
    @JvmField
    var providerValid: Boolean = checkProvider()
    @JvmField
    var signatureValid: Boolean = checkSignature()

    /**
     * This is set only from the dialog's OK callback, and it stops the dialog from appearing again
     * for this instance.
     */
    private var isValid = false

    private fun checkSignature(): Boolean {
        return try {
            val pm = application.packageManager
            // GET_SIGNING_CERTIFICATES requires API 28. A failure such as NameNotFoundException
            // counts as unsigned, which also suppresses the dialog in validate.
            pm.getPackageInfo(application.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .let(metrics::isNetflixSigned)
        } catch (e: Exception) {
            Log.e(TAG, e, "Failed to verify Netflix signature.")
            false
        }
    }

    fun validate(activity: NetflixActivity, onContinue: () -> Unit) {
        // For example, a signed build with the permission declared but not requested shows the
        // dialog. An unsigned build, or one where all three SSO checks pass, goes straight to
        // onContinue.
        if (signatureValid &&
            (!permissionDeclared || !permissionRequested || !providerValid) &&
            !isValid
        ) {
            val issues = mutableListOf<String>()
            issues += "❌ SSO Configuration is missing or incorrect. SSO will not work " +
                "as expected."

            activity.displayServiceAgentDialog(
                "Game configuration issues",
                "This game is not acceptable for publication.\n${issues.joinToString(separator = "\n")}",
                activity.getString(R.string.label_ok),
                { markValidAndRun(this, onContinue) },
                false
            )
            // onContinue runs only later, through the dialog's callback, and not on this path.
            return
        }
        onContinue()
    }

    private fun checkPermissionRequested(): Boolean {
        return try {
            val pm = application.packageManager
            val packageInfo = pm.getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS)
            val requestedPermissions = packageInfo.requestedPermissions
            // A manifest with no uses-permission entries gives a null array, which is treated as
            // not requested.
            requestedPermissions?.contains(SSO_PERMISSION) ?: false
        } catch (e: Exception) {
            Log.e(TAG, e, "SSO permission not requested.")
            false
        }
    }

    private fun checkPermissionDeclared(): Boolean {
        return try {
            val pm = application.packageManager
            // getPermissionInfo throws when no installed package defines the permission, and that
            // case ends up as false.
            val pi = pm.getPermissionInfo(SSO_PERMISSION, PackageManager.GET_META_DATA)
            // Because infix and binds tighter than !=, only the signature bit is tested, so
            // signature and signatureOrSystem levels pass while normal and dangerous fail.
            pi.protection and PermissionInfo.PROTECTION_SIGNATURE != 0
        } catch (e: Exception) {
            Log.e(TAG, e, "SSO permission not declared.")
            false
        }
    }

    private fun checkProvider(): Boolean {
        return try {
            val pm = application.packageManager
            // The provider is looked up in this app's own package by the NgpContentProvider class
            // name. It is valid only if all five properties hold, and a missing manifest entry
            // throws and gives false.
            val cn = ComponentName(application.packageName, NgpContentProvider::class.java.name)
            val pi = pm.getProviderInfo(cn, PackageManager.GET_META_DATA)
            pi.enabled &&
                pi.exported &&
                pi.grantUriPermissions &&
                pi.readPermission == SSO_PERMISSION &&
                pi.writePermission == SSO_PERMISSION
        } catch (e: Exception) {
            Log.e(TAG, e, "SSO content provider misconfigured.")
            false
        }
    }

    companion object {
        private const val TAG = "nf_GameConfigurationChecks"

        private const val SSO_PERMISSION = "com.netflix.nfgsdk.permission.ngpstore"

        private var instance: SystemMetricsLogger? = null

        private fun markValidAndRun(self: SystemMetricsLogger, onContinue: () -> Unit) {
            self.isValid = true
            onContinue()
        }

        /**
         * Returns the singleton instance of the validator.
         * Accepts a custom signature checker.
         */
        fun getInstance(
            context: Context,
            metrics: SignatureChecker = defaultMetrics()
        ): SystemMetricsLogger {
            // Once an instance exists, both the context and the metrics argument of later calls
            // are ignored. The application context must be an Application, or the cast throws.
            return instance ?: synchronized(this) {
                instance ?: SystemMetricsLogger(context.applicationContext as Application, metrics).also {
                    instance = it
                }
            }
        }

        private fun defaultMetrics(): SignatureChecker = object : SignatureChecker {
            // A single factory is created per checker object and reused for every signer.
            private val certificateFactory = CertificateFactory.getInstance("X.509")

            override fun isNetflixSigned(packageInfo: PackageInfo): Boolean {
                val signatures =
                    packageInfo.signingInfo?.apkContentsSigners ?: return false
                // One matching signer is enough. The issuer DN is lowercased with Locale.ROOT so
                // that the substring match does not depend on the device locale, and a null
                // signingInfo gives false.
                return signatures.any { signature ->
                    val cert =
                        certificateFactory.generateCertificate(
                            ByteArrayInputStream(signature.toByteArray())
                        ) as X509Certificate
                    val issuerName = cert.issuerDN.name

                    Log.d(TAG, "Certificate Issuer Name: $issuerName")

                    issuerName.lowercase(Locale.ROOT).contains("netflix")
                }
            }
        }
    }
}
