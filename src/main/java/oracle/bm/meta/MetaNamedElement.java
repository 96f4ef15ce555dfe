package oracle.bm.meta;

import oracle.bm.mof.xmi.XMIException;

/**
 * <p>The base of the metamodel objects which are known by a name in
 * the <code>.cmof.xmi</code> metamodel source.</p>
*/
public abstract class MetaNamedElement
{
  private String m_name = null;

  MetaNamedElement()
  {
    super();
  } // MetaNamedElement

  /**
   * Return the name given by the metamodel source.
  */
  public String getName()
  {
    return m_name;
  } // getName

  void setNameFromXMI(String name)
    throws XMIException
  {
    m_name = name;
  } // setNameFromXMI

  public String toString()
  {
    return m_name;
  } // toString

} // MetaNamedElement
