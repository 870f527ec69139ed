/*
 * A constant Smack extension element. getElementName and getNamespace agree with the literal that
 * toXML returns, and the enclosing namespace passed in has no effect on the output.
 */
package com.solnebex.kapchatsdk.structure;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Message hint &lt;no-permanent-store xmlns='urn:xmpp:hints'/&gt;.
 */
public class NoPermanantStoreElement implements ExtensionElement {
    @Override
    public String getElementName() {
        return "no-permanent-store";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:hints";
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return "<no-permanent-store xmlns='urn:xmpp:hints'/>";
    }
}
