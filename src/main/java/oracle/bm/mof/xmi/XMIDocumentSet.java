/*
 * Gathers XMI documents and resolves the references each one queued while being read. A reference
 * with no URI is looked up in its own document, and any other in the first added document listing
 * that URI. The value found is then handed to the reference's value handler. Problems come back as
 * XMIException values and are reported through the owning document's error handler at the
 * reference's saved location.
 */
package oracle.bm.mof.xmi;

import java.util.ArrayList;

import org.xml.sax.SAXException;

public class XMIDocumentSet {

    private final ArrayList m_documents = new ArrayList();

    /**
     * Creates an empty document set.
     */
    public XMIDocumentSet() {
    }

    /**
     * Adds a document; null is ignored.
     */
    public void addDocument(XMIDocument document) {
        // Duplicates are skipped, so each document's references are resolved once per pass.
        if (document != null && !m_documents.contains(document))
            m_documents.add(document);
    }

    /**
     * Resolves the pending references of every document, in document order.
     *
     * @throws SAXException Forwards any exception thrown by an error handler
     */
    public void resolveReferences() throws SAXException {
        for (int i = 0; i < m_documents.size(); i++) {
            XMIDocument document = (XMIDocument) m_documents.get(i);
            ArrayList references = document.m_references;
            // The queue is swapped out before resolving, so references queued meanwhile wait for a
            // later call, and a second call does not redo these.
            document.m_references = new ArrayList();
            for (int j = 0; j < references.size(); j++) {
                XMIDocument.Reference reference =
                    (XMIDocument.Reference) references.get(j);
                XMIException problem = resolve(document, reference);
                // A SAXException thrown by the error handler ends the whole pass.
                if (problem != null)
                    reference.report(problem, document.m_errorHandler);
            }
        }
    }

    /** Resolves a reference, answering the problem to report if any. */
    private XMIException resolve(XMIDocument document,
                                 XMIDocument.Reference reference) {
        XMIDocument target = (reference.m_uri == null ||
                              reference.m_uri.length() == 0 ? document : null);
        for (int i = 0; target == null && i < m_documents.size(); i++) {
            XMIDocument other = (XMIDocument) m_documents.get(i);
            if (other.m_uris.contains(reference.m_uri))
                target = other;
        }
        if (target == null)
            return exception(XMIException.ERROR, "EntityNotResolved.text",
                             reference.m_uri);
        Object value = target.getInstanceById(reference.m_id);
        // An id the reader ignored yields only a warning; any other missing id is an error.
        if (value == null && target.m_ignoredIds.contains(reference.m_id))
            return exception(XMIException.WARNING,
                             "DeferenceIgnoredElement.text", reference.m_id);
        if (value == null)
            return exception(XMIException.ERROR,
                             "DeferenceMissingElement.text", reference.m_id);
        // Failures from addValue are reported like lookup failures rather than propagated.
        try {
            reference.m_handler.addValue(reference.m_instance, value);
            return null;
        } catch (XMIException e) {
            return e;
        }
    }

    private static XMIException exception(int type, String key, String arg) {
        return new XMIException(ResourcesSingleton.getPicker().getString(key,
                                                                          arg),
                                null, type);
    }

}
