package oracle.bm.meta;

import oracle.bm.mof.xmi.XMIException;

/**
 * <p>This class represents a class which is identified in the
 * <code>.cmof.xmi</code> metamodel source.  Use of this class as
 * the domain type indicates that instances of the subject metatype
 * must be an instance of one of the specified domain types.</p>
 *
 * <p>Note that although the class extends {@link MetaNamedElement} the
 * name may be unreliable, as this class is not always properly named
 * in the <code>.cmof.xmi</code> source.
 * The actual <code>Class</code> may be obtained by calling
 * <code>getClazz()</code>.</p>
 * @see MetaProperty#getDomains
*/
public final class MetaJavaClass
  extends MetaNamedElement
{
  private Class m_class;

  void initFields()
  {
    m_class = null;
  } // initFields

  MetaJavaClass()
  {
    super();
    initFields();
  } // MetaJavaClass

  /**
   * <p>Get the  Java class represented by this metatype.  This value
   * is <code>null</code> until the name has been set from the XMI
   * source.</p>
   * @return the Java class
  */
  public Class getClazz()
  {
    return m_class;
  } // getClazz

  void setNameFromXMI(String name)
    throws XMIException
  {
    // The name is recorded before the lookup, so it stays set even when the class cannot be found.
    super.setNameFromXMI(name);
    try
    {
      // Class.forName loads and initialises the named class; on failure m_class stays null.
      m_class = Class.forName(name);
    } // try
    catch (ClassNotFoundException x)
    {
      // Raised with WARNING severity; getClazz keeps returning null afterwards.
      throw new XMIException("No such class: " + name, x, XMIException.WARNING);
    }
  } // setNameFromXMI

} // MetaJavaClass
