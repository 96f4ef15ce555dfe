package oracle.bm.mof.xmi;

import org.xml.sax.Locator;

/**
 * createValueHandler may return null to request the standard handling for that property.
 */
public interface XMIInstanceHandler {

    /**
     * Creates an instance.
     *
     * @param locator Provides document location information (if any)
     * @returns A newly created instance.
     * @throws XMIException Propates any exception created
     */
    public Object createInstance(Locator locator)
        throws XMIException;

    /**
     * Creates an XMI ID value handler.
     *
     * @returns A new XMI ID value handler.
     * @throws XMIException Propates any exception created
     */
    public XMIValueHandler createXMIIdHandler()
        throws XMIException;

    /**
     * Creates an value handler.
     *
     * @param name The property name.
     * @returns A new value handler, or null if a standard implementation is required
     * @throws XMIException Propates any exception created
     */
    public XMIValueHandler createValueHandler(String name)
        throws XMIException;

}
