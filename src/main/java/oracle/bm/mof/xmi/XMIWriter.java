package oracle.bm.mof.xmi;

import java.io.IOException;
import java.util.ArrayList;

public abstract class XMIWriter {

    private final XMLWriter m_xmlWriter = new XMLWriter();
    private final ArrayList m_metamodels = new ArrayList();

    /**
     * Gets the XML writer, where the output is set.
     */
    public XMLWriter getXMLWriter() {
        return m_xmlWriter;
    }

    /**
     * Adds a meta-model whose instances are written.
     */
    public void addMetamodel(XMIMetaModel metamodel) {
        ContractUtils.checkNull(metamodel, "Metamodel was null");
        m_metamodels.add(metamodel);
    }

    /**
     * Gets the number of meta-models.
     */
    public int getMetamodelCount() {
        return m_metamodels.size();
    }

    /**
     * Gets a meta-model by position.
     */
    public XMIMetaModel getMetamodel(int index) {
        return (XMIMetaModel) m_metamodels.get(index);
    }

    /**
     * Starts the XMI document.
     */
    public abstract void startXMI() throws IOException;

    /**
     * Ends the XMI document.
     */
    public abstract void endXMI() throws IOException;

    /**
     * Starts an instance.
     *
     * @param xmiType The type of the instance
     * @param id The XMI id, or null
     */
    public abstract void startInstance(XMIType xmiType, String id);

    /**
     * Ends the current instance.
     */
    public abstract void endInstance();

    /**
     * Starts a composite property, whose instances follow.
     */
    public abstract void startComposite(XMIProperty xmiProperty);

    /**
     * Ends a composite property.
     */
    public abstract void endComposite();

    /**
     * Writes a property value of the current instance: as an attribute
     * where possible, else as a property element.
     *
     * @param xmiProperty The property
     * @param value The value, or the id of the referenced instance
     */
    public void outputProperty(XMIProperty xmiProperty, String value) {
        if (useAttributeForProperty(xmiProperty))
            getXMLWriter().outputAttribute(xmiProperty.getName(), value);
        else {
            startPropertyAsElement(xmiProperty);
            outputValueAsElement(xmiProperty, value);
            endPropertyAsElement(xmiProperty);
        }
    }

    /**
     * Gets whether a property value can be written as an attribute.
     */
    protected boolean useAttributeForProperty(XMIProperty xmiProperty) {
        return !xmiProperty.isComposite() && m_xmlWriter.isOpenElementState();
    }

    protected abstract void startPropertyAsElement(XMIProperty xmiProperty);

    protected abstract void outputValueAsElement(XMIProperty xmiProperty,
                                                 String value);

    protected abstract void endPropertyAsElement(XMIProperty xmiProperty);

}
