package oracle.bm.meta;

/**
 * <p>A <code>MetaTag</code> is a named value used to annotate the
 * elements of a metamodel.</p>
*/
public final class MetaTag
  extends MetaNamedElement
{
  private String m_value = null;

  MetaTag()
  {
    super();
  } // MetaTag

  public String getValue()
  {
    return m_value;
  } // getValue

  void setValueFromXMI(String value)
  {
    m_value = value;
  } // setValueFromXMI

} // MetaTag
