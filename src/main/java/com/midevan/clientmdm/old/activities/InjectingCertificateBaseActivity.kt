package com.midevan.clientmdm.old.activities

import app.injection.CertificateActivityMembersInjector
import dagger.hilt.internal.UnsafeCasts

/** Hilt base of [CertificateActivity]: the user-action base, injected as a CertificateActivity. */
abstract class InjectingCertificateBaseActivity<T> : InjectingBaseActivity<T>() {
    /**
     * This class keeps its own flag, as the base inject is overridden and its flag is never set
     * here.
     */
    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as CertificateActivityMembersInjector).injectMembers(UnsafeCasts.unsafeCast(this))
        }
    }
}
