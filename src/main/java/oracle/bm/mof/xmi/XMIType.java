package oracle.bm.mof.xmi;

/**
 * The meta-model supplies the namespace prefix for element names.
 */
public interface XMIType {

    /**
     * Gets the meta-model where defined.
     */
    public XMIMetaModel getMetaModel();

    /**
     * Gets the unqualified name of the type
     */
    public String getName();

    /**
     * Gets the name of the package where defined.
     */
    public String getPackageName();

}
