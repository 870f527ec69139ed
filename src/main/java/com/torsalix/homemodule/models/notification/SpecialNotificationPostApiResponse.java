package com.torsalix.homemodule.models.notification;

/**
 * Reply to a notice action post; no field of it is read.
 */
public class SpecialNotificationPostApiResponse {
}
