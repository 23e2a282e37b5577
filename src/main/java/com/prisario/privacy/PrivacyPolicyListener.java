/*
 * Callbacks that report the user's choice in the privacy policy dialog.
 */
package com.prisario.privacy;

public interface PrivacyPolicyListener {
    void onAgree();

    void onRefuse();
}
