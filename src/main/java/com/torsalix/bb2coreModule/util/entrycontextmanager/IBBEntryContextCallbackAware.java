/*
 * BBECManager implements this contract and forwards each call to an implementation passed to its
 * constructor, which lets a host replace the preference-backed entry-context reads, writes and
 * request headers.
 */
package com.torsalix.bb2coreModule.util.entrycontextmanager;

import java.util.HashMap;

public interface IBBEntryContextCallbackAware {

    String getEntryContextId();

    boolean isB2BKiranaMember();

    void setB2BKiranaMember(boolean isB2BKiranaMember);


    String getEntryContext();

    boolean isDefaultEntryContextSelected();

    String  getEntryContextXChannel();

    void setEntryContext(String context);

    void setEntryContextXChannel(String context);

    void setEntryContextId(String context);

    void setEntryContextIdAndEntryContext(String entryContextId,String entryContext);

    boolean isDefaultEntryContext(String slug);

    boolean isB2cMember();

    HashMap<String, String> getUpdatedHeaderValuesToAppendInEachApiRequest();

    void setEntryContextIdAndSlugAfterLogin(String entryContextId);
}
