package oracle.bm.meta;

import javax.swing.Icon;

/**
 * An interface providing an <code>Icon</code> for a <code>MetaElement</code>.
 */
public interface IconFetcher {
  /**
   * Returns an <code>Icon</code> for the passed <code>MetaElement</code>.
   *
   * @param element <code>MetaElement</code> for which an icon is wanted
   */
  public Icon fetchIcon(MetaElement element);
}
