/*
 * A fixed Smack extension element. toXML returns the same self-closing no-copy tag whatever
 * enclosing namespace is passed, matching getElementName and getNamespace.
 */
package com.solnebex.kapchatsdk.structure;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Message hint &lt;no-copy xmlns='urn:xmpp:hints'/&gt;.
 */
public class NoCopy implements ExtensionElement {
    @Override
    public String getElementName() {
        return "no-copy";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:hints";
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return "<no-copy xmlns='urn:xmpp:hints'/>";
    }
}
