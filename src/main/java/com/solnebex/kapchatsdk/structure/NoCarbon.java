/*
 * A constant Smack extension element whose name and namespace match the literal that toXML
 * returns. The enclosingNamespace argument is ignored.
 */
package com.solnebex.kapchatsdk.structure;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Message hint &lt;private xmlns='urn:xmpp:carbons:2'/&gt;.
 */
public class NoCarbon implements ExtensionElement {
    @Override
    public String getElementName() {
        return "private";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:carbons:2";
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return "<private xmlns='urn:xmpp:carbons:2'/>";
    }
}
