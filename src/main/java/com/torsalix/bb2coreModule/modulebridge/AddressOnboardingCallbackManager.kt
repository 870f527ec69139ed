/*
 * Holds one process-wide OnboardingCallback. setClassNameProvider must run before any
 * getClassNameProvider call, or reading the unset lateinit throws.
 */
package com.torsalix.bb2coreModule.modulebridge

object AddressOnboardingCallbackManager {
    private lateinit var classProvider: OnboardingCallback

    @JvmStatic
    fun getClassNameProvider(): OnboardingCallback {
        return classProvider
    }

    fun setClassNameProvider(classProvider: OnboardingCallback) {
        this.classProvider = classProvider
    }
}
