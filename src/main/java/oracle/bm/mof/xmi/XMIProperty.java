package oracle.bm.mof.xmi;

/**
 * isAssociationEnd and isEnumeration decide, in XMI11Writer, whether a value becomes an xmi.idref
 * element, an xmi.value attribute or text content.
 */
public interface XMIProperty {

    /**
     * Gets the type that declares this property.
     */
    public XMIType getDefiningType();

    /**
     * Gets the unqualified name of the property
     */
    public String getName();

    /**
     * Gets the default type of the property.
     */
    public XMIType getDefaultType();

    /**
     * Gets whether this property defines an association end.
     */
    public boolean isAssociationEnd();

    /**
     * Gets whether this property defines an composite.
     */
    public boolean isComposite();

    /**
     * Gets whether is property has an enumeration value.
     */
    public boolean isEnumeration();

}
