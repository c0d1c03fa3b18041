/*
 * Parses an XML stream with the JDK DOM parser into a tree of TCMenuNode objects and looks nodes
 * up by name. init must run before getItemsByName, which walks the tree depth first in document
 * order and returns the first match. Parser and configuration failures are rethrown as
 * IOException, so callers handle only one exception type.
 */
package com.elraro.framework.player.utils.docment;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * The menu document: every element is a TCMenuNode named by its "name" attribute, with its "show"
 * attribute as show condition and its child elements as childs.
 */
public class TCMenuDocument extends SkyBaseDocment {
    /**
     * Set by init; getItemsByName needs it to be non-null.
     */
    private TCMenuNode root;

    /**
     * @param xmlID name of the menu read from the document; it is found through getItemsByName
     *              like any other node.
     */
    public TCMenuDocument(String xmlID) {
    }

    @Override
    public void init(InputStream in) throws IOException {
        try {
            root = toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement());
        } catch (SAXException | ParserConfigurationException e) {
            // Wrapping keeps the declared exception to IOException, as SkyBaseDocment.init
            // declares.
            throw new IOException(e);
        }
    }

    // getAttribute gives "" for a missing attribute.
    private static TCMenuNode toNode(Element element) {
        TCMenuNode node = new TCMenuNode(element.getAttribute("name"), element.getAttribute("show"));
        // Text, comments and other non-element children are skipped, so whitespace between tags
        // makes no nodes.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element)
                node.getChilds().add(toNode((Element) child));
        }
        return node;
    }

    @Override
    public TCXmlNode getItemsByName(String name) {
        return find(root, name);
    }

    private static TCXmlNode find(TCXmlNode node, String name) {
        // The node itself is checked before its children, so in <a name="x"><b name="x"/></a> the
        // outer node is returned.
        if (node.getName().equals(name))
            return node;
        for (TCXmlNode child : node.getChilds()) {
            TCXmlNode found = find(child, name);
            // Stops at the first matching subtree; later siblings are not visited.
            if (found != null)
                return found;
        }
        return null;
    }
}
