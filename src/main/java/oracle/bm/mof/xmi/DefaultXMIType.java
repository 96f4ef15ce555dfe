package oracle.bm.mof.xmi;

/**
 * Mutable type description with no checks. XMI11Writer writes a type as "prefix:name" from its
 * meta-model. For example, prefix "UML" and name "Class" give "UML:Class", so a null meta-model
 * fails when written.
 */
public class DefaultXMIType implements XMIType {

    private XMIMetaModel m_metamodel;
    private String m_name;
    private String m_packageName;

    /**
     * Creates an XMI type.
     *
     * @param metaModel The meta-model where declared.
     * @param name The name of the type
     * @param packageName The name of the package
     */
    public DefaultXMIType(XMIMetaModel metaModel,
                          String name, String packageName) {
        m_metamodel = metaModel;
        m_name = name;
        m_packageName = packageName;
    }

    /**
     * Sets the meta-model where defined.
     */
    public void setMetaModel(XMIMetaModel metamodel) {
        m_metamodel = metamodel;
    }

    /**
     * Sets the unqualified name of the type
     */
    public void setName(String name) {
        m_name = name;
    }

    /**
     * Sets the name of the package where defined.
     */
    public void setPackageName(String packageName) {
        m_packageName = packageName;
    }

    @Override
    public XMIMetaModel getMetaModel() {
        return m_metamodel;
    }

    /**
     * Gets the unqualified name of the type
     */
    public String getName() {
        return m_name;
    }

    @Override
    public String getPackageName() {
        return m_packageName;
    }

}
