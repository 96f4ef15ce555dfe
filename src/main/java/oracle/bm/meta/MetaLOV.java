package oracle.bm.meta;

/**
 * <p>This class represents a domain comprising one of a specified list
 * of values.  It is a truth of life that the values eventually captured
 * will almost always differ from the specified list, so the domain may
 * be flagged as <em>extensible</em> to indicate that further (equally
 * unspecified) values may be added.</p>
*/
public final class MetaLOV
  extends MetaProperty
{
  private boolean m_isExtensible;
  private int m_maxLength;
  private MetaDomain m_domain;

  void initFields()
  {
    m_isExtensible = false;
    m_maxLength = 0;
    m_domain = null;
  } // initFields

  MetaLOV()
  {
    super();
    initFields();
  } // MetaLOV

  public boolean isExtensible()
  {
    return m_isExtensible;
  } // isExtensible

  public int getMaxLength()
  {
    return m_maxLength;
  } // getMaxLength

  /**
   * An explicit maximum length from XMI marks the list extensible.
   */
  void setMaxLengthFromXMI(int maxLength)
  {
    setMaxLength(maxLength);
    m_isExtensible = true;
  } // setMaxLengthFromXMI

  /**
   * Keeps the largest length seen, whatever the order of calls: a domain length of 20 followed by
   * an XMI length of 10 leaves 20.
   */
  private void setMaxLength(int maxLength)
  {
    if (maxLength > m_maxLength)
      m_maxLength = maxLength;
  } // setMaxLength

  public MetaDomain getDomain()
  {
    return m_domain;
  } // getDomain

  /**
   * Only one domain may be set; a second call throws.
   */
  void addDomainFromXMI(MetaDomain domain)
  {
    if (null != m_domain)
      throw new IllegalStateException("Domain already set");

    m_domain = domain;
    setMaxLength(domain.getMaxLength());
  } // addDomainFromXMI

  /**
   * Null passes only when the property is optional. A string passes if the domain lists it or,
   * when extensible, if it is no longer than the maximum. With a maximum of 10, an unlisted
   * 11-character string fails.
   */
  public boolean isValid(Object value)
  {
    if (null == value && !isMandatory())
      return true;
    else if (value instanceof String)
    {
      String sval = (String)value;
      return m_domain.hasStrValue(sval) || (m_isExtensible && sval.length() <= m_maxLength);
    } // else if
    else
      return false;
  } // isValid
} // MetaLOV
