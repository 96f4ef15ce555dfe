/*
 * Stand-in for JDeveloper's oracle.javatools.util.BundleLoader, which is not
 * available outside the IDE: loads a resource bundle for the default locale
 * through java.util.ResourceBundle.
 */
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

public final class BundleLoader
{
  private BundleLoader()
  {
  }

  public static ResourceBundle getBundle(String baseName, ClassLoader loader)
  {
    return ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
  }
}
