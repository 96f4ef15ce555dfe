/*
 * Supplies comparators for metadata properties: only a MetaNumber gets one, which compares Integer
 * values and sorts null after every non-null value; any other property, or null, raises
 * IllegalArgumentException.
 */
package oracle.bm.meta;

import java.util.Comparator;

public class ComparatorFactory {
  /**
   * Create a <code>Comparator</code> for a property.
   */
  public static Comparator createComparator(MetaProperty prop) {
    if (prop instanceof MetaNumber)
      return INTEGER_COMPARATOR;
    
    throw new IllegalArgumentException
      ("Comparator not defined for " + (prop == null ? "null" : prop.getClass().getName()));
  }
  
  private static final Comparator INTEGER_COMPARATOR = new Comparator() {
    public int compare(Object o1, Object o2) {
      if (o1 == o2)
        return 0;
      // A null first argument ranks as greater, so compare(null, 5) is 1 and compare(5, null) is
      // -1, which puts nulls at the end of an ascending sort.
      if (o1 == null)
        return 1;
      if (o2 == null)
        return -1;
      
      return ((Integer)o1).compareTo((Integer)o2);
    }
  };
}
