/*
 * Gives Robolectric a namespace-aware SAX parser factory by wrapping the platform default with
 * namespaces turned on. It passes parser creation and feature reads and writes straight to the
 * wrapped factory.
 */
package net.veldeto.escape;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/** The host's behaviour under Robolectric: a SAX parser factory that is namespace-aware, as Android's is. */
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {

    /**
     * newDefaultInstance takes the built-in factory, not the configured lookup, which could name
     * this class again.
     */
    private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

    public NamespaceAwareSAXParserFactory() {
        factory.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return factory.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return factory.getFeature(name);
    }
}
