/*
 * Describes a text property whose loader sets a maximum length and a multiline flag, and checks
 * values against them.
 */
package oracle.bm.meta;

/**
 * MetaText
 */
public final class MetaText extends MetaProperty
{
  public static final int MAX_LENGTH = Integer.MAX_VALUE;

  private int m_maxLength = MAX_LENGTH;
  private boolean m_isMLT = false;


  /* package */ MetaText()
  {
  }

  public int getMaxLength()
  {
    return m_maxLength;
  }

  /* package */ void setMaxLengthFromXMI(int maxLength)
  {
    m_maxLength = maxLength;
  }

  public boolean isMLT()
  {
    return m_isMLT;
  }

  /* package */ void setMultilineFromXMI(boolean isMLT)
  {
    m_isMLT = isMLT;
  }

  public boolean isValid(Object value)
  {
    // Null passes only if not mandatory; otherwise the value must be a String no longer than
    // m_maxLength, which by default allows any length.
    return (value == null) ? !isMandatory() :
             (value instanceof String) && (((String)value).length() <= m_maxLength);
  }
}
