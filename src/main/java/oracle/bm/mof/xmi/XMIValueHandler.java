package oracle.bm.mof.xmi;

/**
 * Adds parsed values to an instance. The flags describe how the property's value is represented.
 */
public interface XMIValueHandler {

    /**
     * Adds a value to an instance.
     *
     * @param instance The instance.
     * @param value A value.
     * @throws XMIException Any exception that should be reported
     */
    public void addValue(Object instance, Object value)
        throws XMIException;

    /**
     * Gets whether is property has an enumeration value.
     */
    public boolean isEnumeration();

    /**
     * Gets whether is property has an association end value.
     */
    public boolean isAssociationEnd();

    /**
     * Gets whether is property is composite.
     */
    public boolean isComposite();

    /**
     * Gets whether is property supports multiple values.
     */
    public boolean isMultivalued();

}
