package in.dortarix.trident.security;

/**
 * This enum indicates the result of certificate update
 */
public enum CertUpdateResult {
   /**
    * This status indicates that the certificate was renewed
    */
   RENEWED,
   /**
    * This status indicates that we couldn't fetch new certificate due to
    * timeout error.
    */
   TIMEOUT,
   /**
    * This status indicates that we found an empty certificate(s).
    */
   EMPTY_CERTIFICATE,
   /**
    * This status indicates that we failed to verify the new certificate
    */
   VERIFICATION_FAILED,
   /**
    * This status indicates that writing the certificate failed
    */
   WRITE_FAILED,
   /**
    * This result indicates the renewal failed due to the fact that the
    * API response was null
    */
   API_RESPONSE_NULL,
}
