package com.elraro.framework.player.utils.docment;

import java.io.IOException;
import java.io.InputStream;

/**
 * A document of named nodes.
 */
public abstract class SkyBaseDocment {
    /** Reads the document; a document that cannot be parsed is reported as IOException. */
    public abstract void init(InputStream in) throws IOException;

    /** The first node of that name, depth first from the root; null when there is none. */
    public abstract TCXmlNode getItemsByName(String name);
}
