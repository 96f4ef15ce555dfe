package oracle.bm.mof.xmi;

/**
 * Supplies an instance handler per element name, together with the meta-model and extra namespaces
 * the reader should accept.
 */
public interface XMIHandlerFactory {

    /**
     * Creates an XMI instance handler.
     * 
     * @param elementName The element name.
     * @returns The XMI instance handler.
     * @throws XMIException Propates any exception created
     */
    public XMIInstanceHandler createInstanceHandler(String elementName)
        throws XMIException;

    /**
     * Gets the meta-model.
     *
     * @return The meta-model.
     */
    public XMIMetaModel getMetaModel();

    /**
     * Gets any additional namespaces.
     *
     * @return A array of namespaces.
     */
    public String[] getAdditionalNamespaces();

}
