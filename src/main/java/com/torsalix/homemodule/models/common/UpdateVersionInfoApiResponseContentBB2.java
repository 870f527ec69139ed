package com.torsalix.homemodule.models.common;

/**
 * Content of the reply to the version number update; no field of it is read.
 */
public class UpdateVersionInfoApiResponseContentBB2 {
}
