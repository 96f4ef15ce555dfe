/*
 * Stand-in for JDeveloper's oracle.ide.util.ArraySortedSet, which is not
 * available outside the IDE: a set kept in its elements' natural order,
 * done by java.util.TreeSet.
 */
package oracle.ide.util;

import java.util.TreeSet;

public class ArraySortedSet extends TreeSet
{
  public ArraySortedSet(int initialCapacity)
  {
    super();
  }
}
