/*
 * Notified only when biometric authentication succeeds.
 */
package com.quarivo.selnerix.util.fingerprint;

public interface BiometricCallback {
    void onBiometricSuccess();
}
