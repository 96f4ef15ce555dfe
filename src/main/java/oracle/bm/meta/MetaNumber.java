package oracle.bm.meta;

/**
 * <p>A <code>MetaNumber</code> represents a numerical domain of integer
 * values.  The range may be limited (a <em>range</em> domain) or
 * unlimited (<em>numeric</em>).</p>
*/
public final class MetaNumber
  extends MetaProperty
{

  private int m_min;
  private int m_max;
  private boolean m_hasRange;

  void initFields()
  {
    // Defaults span the whole int range, so without bounds any Integer is valid.
    m_min = Integer.MIN_VALUE;
    m_max = Integer.MAX_VALUE;
    m_hasRange = false;
  } // initFields

  MetaNumber()
  {
    super();
    initFields();
  } // MetaNumber

  /**
   * Return the minimum value of this MetaNumber.
  */
  public int getMinValue()
  {
    return m_min;
  } // getMinValue

  /**
   * Setting either bound alone marks a range; the other bound keeps its default.
   */
  void setMinValueFromXMI(int min)
  {
    m_hasRange = true;
    m_min = min;
  } // setMinValueFromXMI

  /**
   * Return the maximum value of this MetaNumber.
  */
  public int getMaxValue()
  {
    return m_max;
  } // getMaxValue

  void setMaxValueFromXMI(int max)
  {
    m_hasRange = true;
    m_max = max;
  } // setMaxValueFromXMI

  /**
   * Return true if a range has been set.
  */
  public boolean hasRange()
  {
    return m_hasRange;
  } // hasRange

  /**
   * Null passes only when the property is optional. Bounds are inclusive and only Integer counts:
   * with a range of 1 to 10, 10 passes, while 11 and a Long fail.
   */
  public boolean isValid(Object value)
  {
    return (null == value && !isMandatory()) ||
           (value instanceof Integer
           && ((Integer) value).intValue() >= m_min && ((Integer) value).intValue() <= m_max);
  } // isValid
} // MetaNumber
