package oracle.bm.mof.xmi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.LocatorImpl;

public class XMIDocument {

    final ErrorHandler m_errorHandler;
    final ArrayList m_rootInstances = new ArrayList();
    final HashMap m_instances = new HashMap();
    final HashSet m_ignoredIds = new HashSet();
    final ArrayList m_uris = new ArrayList();
    ArrayList m_references = new ArrayList();
    String m_name;
    String m_version;

    /**
     * Creates an empty document.
     *
     * @param errorHandler The handler of problems found when resolving
     */
    XMIDocument(ErrorHandler errorHandler) {
        m_errorHandler = errorHandler;
    }

    /**
     * Gets the name of the model, or null if not given.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Gets the version of the model, or null if not given.
     */
    public String getVersion() {
        return m_version;
    }

    /**
     * Gets the instances directly in the content, in document order.
     */
    public Object[] getRootInstances() {
        return m_rootInstances.toArray();
    }

    /**
     * Gets an instance by its XMI identifier, or null if there is none.
     */
    public Object getInstanceById(String id) {
        return m_instances.get(id);
    }

    /**
     * Adds a URI by which other documents refer to this one.
     */
    public void addURI(String uri) {
        if (!m_uris.contains(uri))
            m_uris.add(uri);
    }

    /** A reference read but not resolved yet. */
    static final class Reference {

        final Object m_instance;
        final XMIValueHandler m_handler;
        final String m_uri;
        final String m_id;
        private final Locator m_locator;

        /** The URI is of the target's document, or null for its own. */
        Reference(Object instance, XMIValueHandler handler, String uri,
                  String id, Locator locator) {
            m_instance = instance;
            m_handler = handler;
            m_uri = uri;
            m_id = id;
            m_locator = new LocatorImpl(locator);
        }

        void report(XMIException exception, ErrorHandler handler)
            throws SAXException {
            exception.report(m_locator.getPublicId(), m_locator.getSystemId(),
                             m_locator.getLineNumber(),
                             m_locator.getColumnNumber(), handler);
        }

    }

}
