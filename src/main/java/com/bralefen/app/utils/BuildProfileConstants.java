/*
 * Display strings for profile-building choices, occasions and AM/PM. The occasion names use a
 * typographic apostrophe (U+2019), so a string typed with an ASCII apostrophe never equals them.
 */
package com.bralefen.app.utils;

public interface BuildProfileConstants {
    String WHO_COOKS_FOR_ME = "Who cooks for me?";
    String WHO_COOKS_FOR_MY_FAMILY = "Who cooks for my family?";

    //Occasions
    String BIRTHDAY = "Birthday";
    String ANNIVERSARY = "Anniversary";
    String SPOUSE_BIRTHDAY = "Spouse’s Birthday";
    String FRIEND_BIRTHDAY = "Friend’s Birthday";
    String PARENT_BIRTHDAY = "Parent’s Birthday";
    String CHILD_BIRTHDAY = "Child’s Birthday";

    String OTHER = "Other";
    String HUSBAND = "Husband";
    String WIFE = "Wife";
    String CANCEL = "Cancel";
    String KIDS = "KIDS";
    String AM = "AM";
    String PM = "PM";

}
