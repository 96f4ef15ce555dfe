package oracle.bm.meta;

/**
 * <p>A <code>MetaLiteral</code> represents the value of a literal
 * element in an enumeration or LOV.  Each literal is represented by one
 * <code>MetaLiteral</code>, which is shared by all users of the
 * metamodel.  Most users should refrain from using this class and
 * should instead refer to domain values using Strings.</p>
 *
 * <p>In addition to the <em>official</em> name of the literal, many
 * domain values also have an Natural Language Support (NLS) name.  The
 * latter allows a user's preferred language to be used for the BM user
 * interface.  The <em>official</em> name is always used in the data
 * source.</p>
*/
public final class MetaLiteral
  extends MetaNamedElement
{

  private MetaDomain m_domain;
  private int m_index;
  private String m_nlsName;

  void initFields()
  {
    m_domain = null;
    // -1 means no index has been assigned yet.
    m_index = -1;
  } // initFields

  MetaLiteral()
  {
    super();
    initFields();
  } // MetaLiteral

  public MetaDomain getDomain()
  {
    return m_domain;
  } // getDomain

  /**
   * A literal belongs to one domain; setting it twice throws.
   */
  void setDomain(MetaDomain domain)
  {
    if (null != m_domain)
      throw new IllegalStateException("Domain already has parent");
    m_domain = domain;
  } // setDomain

  public int getIndex()
  {
    return m_index;
  } // getIndex

  void setIndex(int index)
  {
    m_index = index;
  } // setIndex

  public String getNlsName()
  {
    return m_nlsName;
  } // getNlsName

  /**
   * Requires the domain to be set first, because the domain is told about the NLS name at once.
   */
  void setNlsName(String nlsName)
  {
    m_nlsName = nlsName;
    m_domain.setNlsValue(this);
  } // setNlsName

  /**
   * Prints the domain's text, a dot, then this literal's own text.
   */
  public String toString()
  {
    return m_domain + "." + super.toString();
  } // toString

} // MetaLiteral
