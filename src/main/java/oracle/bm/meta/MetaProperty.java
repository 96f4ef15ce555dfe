package oracle.bm.meta;

/**
 * <p>A <code>MetaProperty</code> is a property of a metatype: its
 * subclasses give the domain of the values it may hold.</p>
*/
public abstract class MetaProperty
  extends MetaNamedElement
{
  private MetaElement m_definingElement = null;
  private boolean m_isMandatory = false;
  private Object m_defaultValue = null;
  private String m_nlsPrompt = null;
  private String m_nlsToolTip = null;

  MetaProperty()
  {
    super();
  } // MetaProperty

  /**
   * Return the element which defines this property; a subtype inherits it.
  */
  public MetaElement getDefiningElement()
  {
    return m_definingElement;
  } // getDefiningElement

  void setDefiningElement(MetaElement definingElement)
  {
    m_definingElement = definingElement;
  } // setDefiningElement

  public boolean isMandatory()
  {
    return m_isMandatory;
  } // isMandatory

  void setMandatoryFromXMI(boolean isMandatory)
  {
    m_isMandatory = isMandatory;
  } // setMandatoryFromXMI

  /**
   * Return the default value: an <code>Integer</code> for a
   * <code>MetaNumber</code>, else the <code>String</code> of the source.
  */
  public Object getDefaultValue()
  {
    return m_defaultValue;
  } // getDefaultValue

  void setDefaultValueFromXMI(String defaultValue)
  {
    m_defaultValue = (this instanceof MetaNumber) ? (Object) Integer.valueOf(defaultValue) : defaultValue;
  } // setDefaultValueFromXMI

  /**
   * Test whether a value may be held by this property.
  */
  public abstract boolean isValid(Object value);

  public String getNlsPrompt()
  {
    return m_nlsPrompt;
  } // getNlsPrompt

  void setNlsPrompt(String nlsPrompt)
  {
    m_nlsPrompt = nlsPrompt;
  } // setNlsPrompt

  public String getNlsToolTip()
  {
    return m_nlsToolTip;
  } // getNlsToolTip

  void setNlsToolTip(String nlsToolTip)
  {
    m_nlsToolTip = nlsToolTip;
  } // setNlsToolTip

} // MetaProperty
