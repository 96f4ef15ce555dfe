/*
 * Writes an XMI 1.1 document through the inherited XMLWriter. startXMI opens the XMI root,
 * declares each metamodel namespace, writes the header and leaves XMI.content open; instances and
 * property elements nest inside it, and endXMI closes both and then the document. Each start call
 * opens one element that its matching end call closes, so the calls must pair up.
 */
package oracle.bm.mof.xmi;

import java.io.IOException;

public class XMI11Writer extends XMIWriter {

    /**
     * When true, association ends are kept out of attribute form.
     */
    private boolean m_longReferences;

    /**
     * Sets whether long form XML references are to be used
     *
     * @param longReferences True if long references are to be used
     */
    public void setLongReferences(boolean longReferences) {
        m_longReferences = longReferences;
    }

    @Override
    public void startXMI()
        throws IOException {
        XMLWriter xmlWriter = getXMLWriter();
        xmlWriter.startDocument();
        xmlWriter.startElement("XMI");
        xmlWriter.outputAttribute("xmi.version", "1.1");

        // Namespace attributes must be written while the XMI start tag is still open, before
        // XMI.header; the loop runs from the last metamodel to the first.
        for (int i = getMetamodelCount() - 1; i >= 0; i--) {
            XMIMetaModel metaModel = getMetamodel(i);
            xmlWriter.outputAttribute("xmlns:" + metaModel.getNSPrefix(),
                                      metaModel.getNSURI());
        }

        xmlWriter.startElement("XMI.header");
        xmlWriter.startElement("XMI.documentation");
        xmlWriter.startElement("XMI.exporter");
        xmlWriter.outputContent("Oracle JDeveloper 10g");
        xmlWriter.endElement();
        xmlWriter.startElement("XMI.exporterVersion");
        xmlWriter.outputContent("10.1.3.0.4");
        xmlWriter.endElement();
        // Closes XMI.documentation; XMI.header stays open for the metamodel entries.
        xmlWriter.endElement();

        for (int i = getMetamodelCount() - 1; i >= 0; i--) {
            XMIMetaModel metaModel = getMetamodel(i);
            xmlWriter.startElement("XMI.metamodel");
            xmlWriter.outputAttribute("xmi.name", metaModel.getName());
            xmlWriter.outputAttribute("xmi.version", metaModel.getVersion());
            xmlWriter.outputAttribute("href", metaModel.getNSURI());
            xmlWriter.endElement();
        }
        xmlWriter.endElement();

        // Stays open until endXMI.
        xmlWriter.startElement("XMI.content");
    }

    @Override
    public void startInstance(XMIType xmiType, String id) {
        XMLWriter xmlWriter = getXMLWriter();
        // For example, type Class with prefix UML gives UML:Class.
        xmlWriter.startElement(xmiType.getMetaModel().getNSPrefix() + ":" +
                               xmiType.getName());
        if (id != null)
            xmlWriter.outputAttribute("xmi.id", id);
    }

    private void outputPropertyElement(XMIProperty xmiProperty) {
        XMIType definingType = xmiProperty.getDefiningType();
        // Uses the defining type, e.g. UML:ModelElement.name.
        getXMLWriter().startElement(definingType.getMetaModel().getNSPrefix() +
                                    ":" + definingType.getName() + "." +
                                    xmiProperty.getName());
    }

    protected boolean useAttributeForProperty(XMIProperty xmiProperty) {
        // With long references on, association ends take element form whatever the superclass
        // decides.
        return super.useAttributeForProperty(xmiProperty) &&
                                      (!m_longReferences || !xmiProperty.isAssociationEnd());
    }

    protected void startPropertyAsElement(XMIProperty xmiProperty) {
        // Both branches open the same element, as startComposite calls outputPropertyElement.
        if (xmiProperty.isAssociationEnd())
            startComposite(xmiProperty);
        else
            outputPropertyElement(xmiProperty);
    }

    protected void outputValueAsElement(XMIProperty xmiProperty,
                                        String value) {
        XMLWriter xmlWriter = getXMLWriter();
        // Must run right after the property start tag opens, since the xmi.value attribute needs
        // that tag still open.
        if (xmiProperty.isEnumeration())
            xmlWriter.outputAttribute("xmi.value", value);
        else if (xmiProperty.isAssociationEnd()) {
            // Reference the target through an empty instance carrying an idref
            startInstance(xmiProperty.getDefaultType(), null);
            // endInstance then self-closes it, e.g. <UML:Class xmi.idref='id1'/>.
            xmlWriter.outputAttribute("xmi.idref", value);
            endInstance();
        } else
            xmlWriter.outputContent(value);
    }

    protected void endPropertyAsElement(XMIProperty xmiProperty) {
        // Mirrors startPropertyAsElement so each property element closes once.
        if (xmiProperty.isAssociationEnd())
            endComposite();
        else
            getXMLWriter().endElement();
    }

    public void startComposite(XMIProperty xmiProperty) {
        outputPropertyElement(xmiProperty);
    }

    public void endComposite() {
        getXMLWriter().endElement();
    }

    public void endInstance() {
        getXMLWriter().endElement();
    }

    @Override
    public void endXMI() throws IOException {
        XMLWriter xmlWriter = getXMLWriter();
        // Closes XMI.content then XMI, emptying the element stack so the state check in
        // endDocument passes.
        xmlWriter.endElement();
        xmlWriter.endElement();
        xmlWriter.endDocument();
    }

}
