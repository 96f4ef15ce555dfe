package oracle.bm.mof.xmi;

/**
 * Immutable once built. All four fields are guaranteed non-null, so writers can concatenate the
 * prefix and output the URI and version as attributes directly.
 */
public class XMIMetaModel {

    private String m_name;
    private String m_version;
    private String m_nsPrefix;
    private String m_nsURI;

    /**
     * Creates an XMI meta-model.
     *
     * <p>
     * It is an error for any of the fields to be null.
     *
     * @param name The name of the metamodel
     * @param version The version of the metamodel
     * @param nsPrefix The prefix used for XML elements and attributes.
     * @param nsURI The URI for the namespace
     */
    public XMIMetaModel(String name, String version,
                        String nsPrefix, String nsURI) {
        // Checked up front because XMLWriter rejects null attribute values only later, during
        // output.
        if (name == null)
            throw new IllegalArgumentException("Name must not be null");
        if (version == null)
            throw new IllegalArgumentException("Version must not be null");
        if (nsPrefix == null)
            throw new IllegalArgumentException("Namespace prefix must not be null");
        if (nsURI == null)
            throw new IllegalArgumentException("Namespace URI must not be null");
        m_name = name;
        m_version = version;
        m_nsPrefix = nsPrefix;
        m_nsURI = nsURI;
    }

    /**
     * Gets the name of the metamodel.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Gets the version of the metamodel.
     */
    public String getVersion() {
        return m_version;
    }

    /**
     * Gets the prefix used for XML elements and attributes.
     */
    public String getNSPrefix() {
        return m_nsPrefix;
    }

    /**
     * Gets the URI for the namespace.
     */
    public String getNSURI() {
        return m_nsURI;
    }

}
