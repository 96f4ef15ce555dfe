package oracle.bm.meta;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A collection of MetaLiterals.
 */
public final class MetaDomain extends MetaNamedElement {
  void initFields() {
    m_literals = new ArrayList();
    m_strMap = new HashMap(16);
    m_nlsMap = new HashMap(16);
  }
  
  MetaDomain() {
    initFields();
  }
  
  public MetaModel getModel() {
    return m_model;
  }
  
  void setModel(MetaModel model) {
    // A domain belongs to at most one model. A second assignment throws.
    if (m_model != null)
      throw new IllegalStateException(getName() + " is already in a model");
    m_model = model;
  }
  
  public int getMaxLength() {
    return m_maxLength;
  }
  
  /**
   * This only grows, so it holds the longest literal name seen.
   */
  private void setMaxLength(int length) {
    if (length > m_maxLength)
      m_maxLength = length;
  }
  
  /**
   * Obtain the number of elements in this domain.
   */
  public int size() {
    return m_literals.size();
  }
  
  /**
   * @param index the position of a <code>MetaLiteral</code> in this domain.
   */
  public String getStrValue(int index) {
    return ((MetaLiteral)m_literals.get(index)).getName();
  }
  
  /**
   * @param index the position of a <code>MetaLiteral</code> in this domain.
   */
  public MetaLiteral getLiteral(int index) {
    return (MetaLiteral)m_literals.get(index);
  }
  
  /**
   * Adds a <code>MetaLiteral</code> to this domain, indexed by its name.
   *
   * @param literal a <code>MetaLiteral</code>.
   */
  void addLiteralFromXMI(MetaLiteral literal) {
    literal.setDomain(this);
    // The index equals the list position at insertion, so getIndex agrees with getLiteral. A
    // repeated name replaces the earlier literal in the name map.
    literal.setIndex(m_literals.size());
    m_literals.add(literal);
    m_strMap.put(literal.getName(), literal);
    setMaxLength(literal.getName().length());
  }
  
  /**
   * @param index position of a <code>MetaLiteral</code> in this domain.
   */
  public String getNlsValue(int index) {
    return ((MetaLiteral)m_literals.get(index)).getNlsName();
  }
  
  /**
   * Set the nlsValue (nlsName) of a <code>MetaLiteral</code> in this domain.
   */
  void setNlsValue(MetaLiteral literal) {
    // The literal is stored before the check, so a repeated NLS value replaces the earlier mapping
    // even though it throws.
    if (m_nlsMap.put(literal.getNlsName(), literal) != null)
      throw new IllegalArgumentException("Repeated nls value");
  }
  
  /**
   * Return the index (int) of a literal by value.
   */
  public int getPosByStrValue(String strValue) {
    try {
      // An unknown value maps to null, and the resulting NullPointerException becomes an
      // IllegalArgumentException.
      return ((MetaLiteral)m_strMap.get(strValue)).getIndex();
    } catch (NullPointerException e) {
      throw new IllegalArgumentException("No such strValue");
    }
  }
  
  /**
   * Return the index (int) of a literal by NLS value.
   */
  public int getPosByNlsValue(String value) {
    try {
      return ((MetaLiteral)m_nlsMap.get(value)).getIndex();
    } catch (NullPointerException e) {
      throw new IllegalArgumentException("No such strValue");
    }
  }
  
  /**
   * Return true if a literal with this value (name) exists in the domain.
   */
  public boolean hasStrValue(String strValue) {
    // A literal is found only when its name maps to a non-null entry.
    return m_strMap.get(strValue) != null;
  }
  
  /**
   * Return true if a literal with NLS value exists in the domain.
   */
  public boolean hasNlsValue(String value) {
    return m_nlsMap.get(value) != null;
  }
  
  /**
   * Diagnostic
   */
  public String toString() {
    return m_model + "." + super.toString();
  }

  /**
   * The MetaModel to which this domain belongs.
   */
  private MetaModel m_model;
  /**
   * The length of the longest literal in this domain.
   */
  private int m_maxLength;
  /**
   * List of all MetaLiterals in this MetaDomain.
   */
  private ArrayList m_literals;
  /**
   * Map used to find literals by strValue (name).
   */
  private HashMap m_strMap;
  /**
   * Map used to find literals by nls (translatable name).
   */
  private HashMap m_nlsMap;
}
