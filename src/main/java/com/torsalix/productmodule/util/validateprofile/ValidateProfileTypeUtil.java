/*
 * Holds two public static string constants, so callers share one spelling of each verification
 * fragment tag.
 */
package com.torsalix.productmodule.util.validateprofile;

public class ValidateProfileTypeUtil {

    public static final String TCP_EMAIL_VERIFICATION_FRAGMENT_TAG = "tcp_email_verification_fragment";
    public static final String TCP_MOBILE_NUMBER_VERIFICATION_FRAGMENT_TAG = "tcp_mobile_number_verification_fragment";
}
