/*
 * Reads an XMI 1.x document with SAX into an XMIDocument, creating instances through the
 * registered factories, each chosen by the namespace URI of an element. A Handler keeps a stack of
 * Frames for the root, header, content, instance and property elements, while a skip counter
 * absorbs whole unsupported subtrees without pushing frames. Attribute values, property text and
 * nested instances are passed to value handlers, but idref and href references are only recorded
 * as pending Reference objects on the document, not resolved here. Factories, resolver and error
 * handler must be set before read, since read copies them into the parser it builds.
 */
package oracle.bm.mof.xmi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMIReader {

    /**
     * The kinds are ordered so that XMI and HEADER sort below CONTENT; startElement relies on the
     * test top.m_kind < CONTENT to send children of the root and header to startXMIElement.
     */
    private static final int XMI = 0;
    private static final int HEADER = 1;
    private static final int CONTENT = 2;
    private static final int INSTANCE = 3;
    private static final int PROPERTY = 4;

    /**
     * Searched in registration order, so when two factories share a namespace URI the first
     * registered one wins.
     */
    private final ArrayList m_factories = new ArrayList();
    private EntityResolver m_entityResolver;
    private ErrorHandler m_errorHandler;
    /**
     * When false, ignored elements that carry an xmi.id are only counted and summed up in one
     * warning at the end of the root element.
     */
    private boolean m_logUnsupported;
    private boolean m_validation;

    /**
     * Creates an XMI 1.x reader.
     */
    public XMIReader() {
    }

    /**
     * Registers the factory of a meta-model's instances.
     */
    public void registerFactory(XMIHandlerFactory factory) {
        m_factories.add(factory);
    }

    /**
     * Sets the entity resolver of the parser.
     */
    public void setEntityResolver(EntityResolver entityResolver) {
        m_entityResolver = entityResolver;
    }

    /**
     * Sets the handler of parser errors and XMI problems.
     */
    public void setErrorHandler(ErrorHandler errorHandler) {
        m_errorHandler = errorHandler;
    }

    /**
     * Sets whether each unsupported element or attribute is reported.
     */
    public void setLogUnsupported(boolean logUnsupported) {
        m_logUnsupported = logUnsupported;
    }

    /**
     * Sets whether the parser validates.
     */
    public void setValidation(boolean validation) {
        m_validation = validation;
    }

    /**
     * Reads a document, whose references an XMIDocumentSet resolves.
     *
     * @param input The source of the document
     * @return The document read
     * @throws IOException Forwards any exception reading the input
     * @throws SAXException Forwards any exception of the parser or the
     *                      error handler
     */
    public XMIDocument read(InputSource input)
        throws IOException, SAXException {
        // DefaultHandler does nothing on warnings and errors and throws on fatal errors, so
        // without a handler only fatal errors stop the parse; the same handler is kept in the
        // document for problems found when resolving later.
        ErrorHandler errorHandler =
            (m_errorHandler == null ? new DefaultHandler() : m_errorHandler);
        XMLReader reader;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(m_validation);
            // With no resolver to answer for external entities, the parser is told to read no
            // external entities and load no external DTD.
            if (m_entityResolver == null) {
                // Nothing answers for external entities: read none of them
                String sax = "http://xml.org/sax/features/";
                factory.setFeature(sax + "external-general-entities", false);
                factory.setFeature(sax + "external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/" +
                                   "nonvalidating/load-external-dtd", false);
            }
            reader = factory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        XMIDocument document = new XMIDocument(errorHandler);
        // A new Handler per call, so the frame stack, skip counter and warned namespaces never
        // carry over between documents.
        reader.setContentHandler(new Handler(document));
        if (m_entityResolver != null)
            reader.setEntityResolver(m_entityResolver);
        reader.setErrorHandler(errorHandler);
        reader.parse(input);
        return document;
    }

    /**
     * Returns null when no factory claims the namespace; startElement then ignores the element
     * instead of creating an instance.
     */
    private XMIHandlerFactory getFactory(String nsURI) {
        for (int i = 0; i < m_factories.size(); i++) {
            XMIHandlerFactory factory = (XMIHandlerFactory) m_factories.get(i);
            if (nsURI.equals(factory.getMetaModel().getNSURI()))
                return factory;
        }
        return null;
    }

    /**
     * Either test may pass on its own: a factory whose metamodel has the given name, or one
     * listing nsURI among its additional namespaces; callers pass null for the part they lack, and
     * equals(null) is false, so only the other test can match.
     */
    private boolean isKnown(String nsURI, String metamodel) {
        for (int i = 0; i < m_factories.size(); i++) {
            XMIHandlerFactory factory = (XMIHandlerFactory) m_factories.get(i);
            if (factory.getMetaModel().getName().equals(metamodel))
                return true;
            String[] namespaces = factory.getAdditionalNamespaces();
            for (int j = 0; namespaces != null && j < namespaces.length; j++) {
                if (namespaces[j].equals(nsURI))
                    return true;
            }
        }
        return false;
    }

    /** An element being read. */
    private static final class Frame {

        /**
         * For an INSTANCE frame m_instance is the instance itself; for a PROPERTY frame it is the
         * instance that owns the property.
         */
        final int m_kind;
        final String m_nsURI;
        final Object m_instance;
        /**
         * Set only on INSTANCE frames, to create value handlers for their properties; m_value is
         * set only on PROPERTY frames.
         */
        XMIInstanceHandler m_handler;
        XMIValueHandler m_value;
        final StringBuffer m_text = new StringBuffer();
        /**
         * Set once any child element starts inside a property, so non-blank text in the same
         * property is then reported as mixed content.
         */
        boolean m_children;

        Frame(int kind, String nsURI, Object instance) {
            m_kind = kind;
            m_nsURI = nsURI;
            m_instance = instance;
        }

    }

    /** The content handler reading one document. */
    private final class Handler extends DefaultHandler {

        private final XMIDocument m_document;
        private final ArrayList m_stack = new ArrayList();
        private final HashSet m_warnedNamespaces = new HashSet();
        private Locator m_locator;
        /**
         * Depth inside a skipped subtree: while above zero each start only increments it and each
         * end only decrements it, so skipped elements never touch the stack.
         */
        private int m_skip;
        private int m_ignoredWithId;

        Handler(XMIDocument document) {
            m_document = document;
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            m_locator = locator;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attrs) throws SAXException {
            // The branch order matters: skipping first, then the root, elements without a
            // namespace and children of the root or header, then unknown namespaces; e.g. a
            // same-namespace element named Class.name under an instance becomes a property, while
            // an undotted element under the content becomes an instance.
            Frame top = top();
            boolean dotted = localName.indexOf('.') >= 0;
            if (m_skip > 0) {
                skip(attrs);
            } else if (top == null || uri.length() == 0 ||
                       top.m_kind < CONTENT) {
                startXMIElement(top, uri, localName, attrs);
            } else if (getFactory(uri) == null) {
                // HashSet.add returns false for a URI already seen, so each unknown namespace is
                // warned about once; namespaces listed as additional by a factory are ignored
                // silently.
                if (!isKnown(uri, null) && m_warnedNamespaces.add(uri))
                    report(XMIException.WARNING, "UnknownNamespace.text",
                           uri);
                ignore(qName, attrs);
            } else if (top.m_kind == INSTANCE) {
                if (dotted && uri.equals(top.m_nsURI))
                    startProperty(top, uri, localName, qName, attrs);
                else
                    ignore(qName, attrs);
            } else if (dotted) {
                ignore(qName, attrs);
            } else if (top.m_kind == CONTENT) {
                startInstance(top, uri, localName, attrs);
            } else {
                startPropertyChild(top, uri, localName, attrs);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
            throws SAXException {
            if (m_skip > 0) {
                m_skip--;
                return;
            }
            // Every start not under a skip either pushes one frame or raises m_skip, so this pop
            // always matches the element that is ending.
            Frame frame = (Frame) m_stack.remove(m_stack.size() - 1);
            Frame parent = top();
            // A nested instance is handed to its property only once its element has ended, so its
            // own attributes and properties are already set.
            if (frame.m_kind == INSTANCE && parent.m_kind == PROPERTY)
                addValue(parent.m_value, parent.m_instance, frame.m_instance);
            else if (frame.m_kind == PROPERTY)
                endProperty(frame);
            else if (frame.m_kind == XMI && !m_logUnsupported &&
                     m_ignoredWithId > 0)
                report(XMIException.WARNING, (m_ignoredWithId == 1 ?
                                              "TotalIgnoresSingular.text" :
                                              "TotalIgnoresPlural.text"),
                       Integer.valueOf(m_ignoredWithId));
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            Frame top = top();
            // Text is gathered only for property frames and never while skipping; it is evaluated
            // in endProperty.
            if (m_skip == 0 && top != null && top.m_kind == PROPERTY)
                top.m_text.append(ch, start, length);
        }

        /** Starts the root, a header element or one without a namespace. */
        private void startXMIElement(Frame parent, String uri,
                                     String localName, Attributes attrs)
            throws SAXException {
            // -1 stands for the root, which has no parent frame.
            int parentKind = (parent == null ? -1 : parent.m_kind);
            String name = attrs.getValue("", "xmi.name");
            String version = attrs.getValue("", "xmi.version");
            // A wrong root is fatal and skipped, and because m_skip then stays above zero, every
            // element below it is skipped too.
            if (parent == null && (uri.length() != 0 ||
                                   !"XMI".equals(localName))) {
                report(XMIException.FATAL_ERROR, "WrongXMI1XRoot.text");
                skip(attrs);
            } else if (parent == null) {
                // Any version starting with "1." passes, e.g. "1.2"; a version such as "2.0" is an
                // error, but the root frame is still pushed and reading goes on.
                if (version == null)
                    report(XMIException.ERROR, "UnknownXMIVersion.text");
                else if (!version.startsWith("1."))
                    report(XMIException.ERROR, "UnsupportedXMIVersion.text",
                           version);
                m_stack.add(new Frame(XMI, uri, null));
            } else if (uri.length() != 0) {
                skip(attrs);
            } else if (parentKind == XMI && "XMI.header".equals(localName)) {
                m_stack.add(new Frame(HEADER, uri, null));
            } else if (parentKind == XMI && "XMI.content".equals(localName)) {
                m_stack.add(new Frame(CONTENT, uri, null));
            } else {
                // Other header elements are read only for their attributes, the model's name and
                // version or a metamodel check, and are then skipped with their subtrees.
                if (parentKind == HEADER && "XMI.model".equals(localName)) {
                    m_document.m_name = name;
                    m_document.m_version = version;
                } else if (parentKind == HEADER &&
                           "XMI.metamodel".equals(localName) &&
                           !isKnown(null, name)) {
                    report(XMIException.ERROR, "UnknownMetamodel.text", name,
                           version);
                }
                skip(attrs);
            }
        }

        private void startInstance(Frame parent, String uri, String localName,
                                   Attributes attrs) throws SAXException {
            XMIInstanceHandler handler;
            Object instance;
            try {
                // getFactory is not null here, as startElement only reaches startInstance after
                // finding a factory for the URI.
                handler = getFactory(uri).createInstanceHandler(localName);
            } catch (XMIException e) {
                report(e);
                skip(attrs);
                return;
            }
            try {
                instance = handler.createInstance(m_locator);
            } catch (XMIException e) {
                String text = ResourcesSingleton.getPicker().getString(
                    "InstanceCreationFailed.text");
                report(new XMIException(text, e, XMIException.ERROR));
                skip(attrs);
                return;
            }
            String id = attrs.getValue("", "xmi.id");
            // An id already held by an instance or by a skipped element is an error; the instance
            // is still created and pushed, but it is not registered under that id.
            if (id != null && (m_document.m_instances.containsKey(id) ||
                               m_document.m_ignoredIds.contains(id))) {
                report(XMIException.ERROR, "DuplicateId.text", id);
            } else if (id != null) {
                m_document.m_instances.put(id, instance);
                try {
                    XMIValueHandler idHandler = handler.createXMIIdHandler();
                    if (idHandler != null)
                        idHandler.addValue(instance, id);
                } catch (XMIException e) {
                    report(e);
                }
            }
            // Each attribute other than xmi.* ones, href and namespace declarations names a
            // property: association ends become pending references, composites cannot be given as
            // attribute text, and the rest are set as values.
            for (int i = 0; i < attrs.getLength(); i++) {
                String name = attrs.getLocalName(i);
                String qName = attrs.getQName(i);
                if (name.startsWith("xmi.") || name.equals("href") ||
                    qName.equals("xmlns") || qName.startsWith("xmlns:"))
                    continue;
                XMIValueHandler value = createValueHandler(handler, name);
                if (value == null) {
                    if (m_logUnsupported)
                        report(XMIException.WARNING, "IgnoreElement.text",
                               qName);
                } else if (value.isComposite()) {
                    report(XMIException.ERROR, "CompositeAsValue.text");
                } else if (value.isAssociationEnd()) {
                    addReferences(value, instance, null, attrs.getValue(i));
                } else {
                    addValue(value, instance, attrs.getValue(i));
                }
            }
            // Only instances directly under XMI.content are roots; instances inside a property go
            // to that property when they end.
            if (parent.m_kind == CONTENT)
                m_document.m_rootInstances.add(instance);
            Frame frame = new Frame(INSTANCE, uri, instance);
            frame.m_handler = handler;
            m_stack.add(frame);
        }

        private void startProperty(Frame parent, String uri, String localName,
                                   String qName, Attributes attrs)
            throws SAXException {
            // The key is the part after the last dot, so Class.name gives name.
            String key = localName.substring(localName.lastIndexOf('.') + 1);
            XMIValueHandler value = createValueHandler(parent.m_handler, key);
            if (value == null) {
                ignore(qName, attrs);
                return;
            }
            String xmiValue = attrs.getValue("", "xmi.value");
            // A composite property element may carry no attributes at all; otherwise an xmi.value
            // is set at once, and the frame is pushed either way so child elements and text are
            // still read.
            if (value.isComposite() && attrs.getLength() > 0)
                report(XMIException.ERROR,
                       "XMI1XCompositePropertyAttributes.text");
            else if (xmiValue != null)
                addValue(value, parent.m_instance, xmiValue);
            Frame frame = new Frame(PROPERTY, uri, parent.m_instance);
            frame.m_value = value;
            m_stack.add(frame);
        }

        private void startPropertyChild(Frame property, String uri,
                                        String localName, Attributes attrs)
            throws SAXException {
            property.m_children = true;
            String idref = attrs.getValue("", "xmi.idref");
            String href = attrs.getValue("", "href");
            // An href such as other.xmi#a12 splits into the document URI other.xmi and the id a12;
            // without a '#', hash is -1 and the whole href serves as both URI and id.
            int hash = (href == null ? -1 : href.lastIndexOf('#'));
            // Children of a composite property, and children with neither idref nor href, are
            // instance definitions rather than references.
            if (property.m_value.isComposite() ||
                (idref == null && href == null)) {
                startInstance(property, uri, localName, attrs);
                return;
            }
            if (idref != null)
                addReferences(property.m_value, property.m_instance, null,
                              idref);
            else
                addReferences(property.m_value, property.m_instance,
                              (hash < 0 ? href : href.substring(0, hash)),
                              href.substring(hash + 1));
            // The reference element is skipped, so nothing below it is read.
            skip(attrs);
        }

        private void endProperty(Frame frame) throws SAXException {
            // Trimmed text that is empty, such as indentation around child elements, is not a
            // value and raises no mixed content error.
            String text = frame.m_text.toString().trim();
            if (text.length() == 0)
                return;
            if (frame.m_children)
                report(XMIException.ERROR, "MixedDatatypeContent.text");
            else if (frame.m_value.isComposite())
                report(XMIException.ERROR, "CompositeAsValue.text");
            else if (frame.m_value.isAssociationEnd())
                addReferences(frame.m_value, frame.m_instance, null,
                              text);
            else
                addValue(frame.m_value, frame.m_instance, text);
        }

        /** Ignores an unsupported element with its subtree. */
        private void ignore(String qName, Attributes attrs)
            throws SAXException {
            if (m_logUnsupported)
                report(XMIException.WARNING, "IgnoreElement.text", qName);
            else if (attrs.getValue("", "xmi.id") != null)
                m_ignoredWithId++;
            skip(attrs);
        }

        /** Skips an element or, while skipping, one of its subtree. */
        private void skip(Attributes attrs) {
            // Ids of skipped elements are remembered so a later instance reusing one is reported
            // as a duplicate.
            if (attrs.getValue("", "xmi.id") != null)
                m_document.m_ignoredIds.add(attrs.getValue("", "xmi.id"));
            m_skip++;
        }

        /** Adds pending references to space-separated ids. */
        private void addReferences(XMIValueHandler value, Object instance,
                                   String uri, String ids) {
            // StringTokenizer splits on whitespace, so "a1 a2" yields two references, each taking
            // a copy of the locator at the current position.
            StringTokenizer tokens = new StringTokenizer(ids);
            while (tokens.hasMoreTokens())
                m_document.m_references.add(new XMIDocument.Reference(
                    instance, value, uri, tokens.nextToken(), m_locator));
        }

        private void addValue(XMIValueHandler value, Object instance,
                              Object arg) throws SAXException {
            try {
                // A failing value is reported and reading continues, unless the error handler
                // throws.
                value.addValue(instance, arg);
            } catch (XMIException e) {
                report(e);
            }
        }

        /** Answers null, after reporting it, if creating the handler fails. */
        private XMIValueHandler createValueHandler(XMIInstanceHandler handler,
                                                   String key)
            throws SAXException {
            try {
                return handler.createValueHandler(key);
            } catch (XMIException e) {
                report(e);
                return null;
            }
        }

        private Frame top() {
            return (m_stack.isEmpty() ? null :
                    (Frame) m_stack.get(m_stack.size() - 1));
        }

        private void report(int type, String key, Object... args)
            throws SAXException {
            // The message is looked up in the resources by key and formatted with the arguments.
            report(new XMIException(ResourcesSingleton.getPicker().getString(
                key, args), null, type));
        }

        private void report(XMIException exception) throws SAXException {
            // The current locator gives the position, so the report points at the element being
            // read.
            exception.report(m_locator, m_document.m_errorHandler);
        }

    }

}
