package com.torsalix.homemodule.models.notification;

/**
 * Body of a notice action post; nothing builds one yet.
 */
public class SpecialNotificationPostRequest {
}
