package com.torsalix.homemodule.models.alcohol;

/**
 * Reply to the alcohol KYC data post; no field of it is read.
 */
public class AlcoholVerificationKycDataApiResponse {
}
