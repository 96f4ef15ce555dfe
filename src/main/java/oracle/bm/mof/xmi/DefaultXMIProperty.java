package oracle.bm.mof.xmi;

/**
 * Mutable property description. The constructor and setters store values without checks, so nulls
 * are accepted here. XMI11Writer reads the defining type's meta-model prefix and name to build
 * element names, so it fails if either is null when written.
 */
public class DefaultXMIProperty implements XMIProperty {

    private XMIType m_definingType;
    private String m_name;
    private XMIType m_defaultType;
    private boolean m_associationEnd;
    private boolean m_composite;
    private boolean m_enumeration;

    /**
     * Creates an XMI property.
     *
     * @param definingType The defining type
     * @param name An element or attribute name
     * @param defaultType The default type
     * @param isAssociationEnd True if an association end
     * @param isComposite True if a composite
     * @param isEnumeration True if an enumeration
     */
    public DefaultXMIProperty(XMIType definingType, String name,
                              XMIType defaultType, boolean isAssociationEnd,
                              boolean isComposite, boolean isEnumeration) {
        m_definingType = definingType;
        m_name = name;
        // For association ends, XMI11Writer uses this type to name the empty element that carries
        // the xmi.idref.
        m_defaultType = defaultType;
        m_associationEnd = isAssociationEnd;
        m_composite = isComposite;
        m_enumeration = isEnumeration;
    }

    /**
     * Sets the declaring type
     */
    public void setDefiningType(XMIType definingType) {
        m_definingType = definingType;
    }

    /**
     * Set the unqualified name of the property
     */
    public void setName(String name) {
        m_name = name;
    }

    /**
     * Sets the default type.
     */
    public void setDefaultType(XMIType defaultType) {
        m_defaultType = defaultType;
    }

    /**
     * Sets whether this property defines an association end
     */
    public void setAssocationEnd(boolean associationEnd) {
        m_associationEnd = associationEnd;
    }

    /**
     * Sets whether this property defines a composite
     */
    public void setComposite(boolean composite) {
        m_composite = composite;
    }

    /**
     * Sets whether this property defines an enumeration
     */
    public void setEnumeration(boolean enumeration) {
        m_enumeration = enumeration;
    }

    @Override
    public XMIType getDefiningType() {
        return m_definingType;
    }

    /**
     * Gets the unqualified name of the property
     */
    public String getName() {
        return m_name;
    }

    @Override
    public XMIType getDefaultType() {
        return m_defaultType;
    }

    @Override
    public boolean isAssociationEnd() {
        return m_associationEnd;
    }

    @Override
    public boolean isComposite() {
        return m_composite;
    }

    @Override
    public boolean isEnumeration() {
        return m_enumeration;
    }

}
