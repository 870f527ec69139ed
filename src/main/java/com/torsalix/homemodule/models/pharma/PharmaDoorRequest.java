package com.torsalix.homemodule.models.pharma;

/**
 * Body of the pharmacy door sign-on call; nothing builds one yet.
 */
public class PharmaDoorRequest {
}
