/*
 * Holds business model objects in a private ArrayList. Public members only read it, while adding
 * and clearing are package-private, and the package-private constructors confine subclasses to
 * this package.
 */
package oracle.bm.meta;

import java.util.ArrayList;

/**
 * A read-only view of a <code>List</code> of business model objects.
 */
public abstract class ImmutableList {
  ImmutableList() {
    m_list = new ArrayList();
  }
  
  ImmutableList(int initialCap) {
    m_list = new ArrayList(initialCap);
  }
  
  protected final Object getObject(int index) {
    return m_list.get(index);
  }
  
  /**
   * Obtain the number of Objects in the list.
   */
  public final int size() {
    return m_list.size();
  }
  
  final void add(Object obj) {
    m_list.add(obj);
  }
  
  /**
   * Inserts the other list's entries at index and shifts later entries; an index outside 0..size()
   * throws IndexOutOfBoundsException.
   */
  final void addAll(int index, ImmutableList list) {
    m_list.addAll(index, list.m_list);
  }
  
  final void addAll(ImmutableList list) {
    m_list.addAll(list.m_list);
  }
  
  final void clear() {
    m_list.clear();
  }
  
  public final boolean contains(Object o) {
    return m_list.contains(o);
  }
  
  public Object[] toArray() {
    return m_list.toArray();
  }
  
  public Object[] toArray(Object[] a) {
    return m_list.toArray(a);
  }
  
  private final ArrayList m_list;
}
