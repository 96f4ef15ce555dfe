/*
 * Keeps one resource bundle per model handle and writes translated strings into a model's
 * elements, their own properties and its domain literals. registerResources must come first: it
 * stores a LazyBundle, which setNls later fetches and loads on first use. Keys are built in the
 * single shared m_workspace buffer by growing a prefix, such as an element's name, and trimming it
 * back after each lookup, so overlapping calls would mix their keys. A key missing from the bundle
 * gets a fallback value and, for most keys, a warning on standard error.
 */
package oracle.bm.meta;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.javatools.util.BundleLoader;

/**
 * Installs <code>ResourceBundle</code>s into a <code>MetaModel</code>.
 */
public final class Internationaliser extends ModelHelperRegistry {
  /**
   * Called from the private constructor, so the single instance owns one workspace buffer.
   */
  void initFields() {
    m_workspace = new StringBuffer();
  }
  
  /**
   * Nothing is loaded here; a null bundle name or class loader is rejected at once by the
   * LazyBundle constructor with IllegalArgumentException.
   */
  public void registerResources(MetaModelHandle handle, String bundle, 
                                ClassLoader classLoader) {
    register(handle, new LazyBundle(bundle, classLoader));
  }
  
  /**
   * Applies the registered resources to the MetaModel's elements and domains.
   */
  void setNls(MetaModel model) {
    // With no registered bundle, a message goes to standard error and the model is left untouched.
    LazyBundle lazyBundle = (LazyBundle)getHelper(model);
    ResourceBundle bundle = null;
    if (lazyBundle == null) {
      System.err.print("No resources found for: ");
      System.err.println(model);
      return;
    }
    try {
      // Misses on individual keys are caught inside the helpers, so this catch handles a failure
      // to load the bundle itself.
      bundle = lazyBundle.getBundle();
      for (MetaElement el : (List<MetaElement>)model.getElements())
        setNls(bundle, el);
      for (MetaDomain dom : (List<MetaDomain>)model.getDomains())
        setNls(bundle, dom);
    } catch (MissingResourceException e) {
      System.err.print("Resource bundle not found: ");
      System.err.println(lazyBundle);
    }
  }
  
  private void setNls(ResourceBundle bundle, MetaElement mc) {
    // For an element named Order the keys are Order.name, Order.pluralname, Order.iconname and
    // Order.defaultprefix.
    m_workspace.setLength(0);
    m_workspace.append(mc.getName()).append('.');
    try {
      mc.setNlsName(getString(bundle, "name"));
    } catch (MissingResourceException mre) {
      System.err.println("Warning: nls name not found for " + mc);
      mc.setNlsName("!NLS: " + mc.getName());
    }
    try {
      mc.setNlsPluralName(getString(bundle, "pluralname"));
    } catch (MissingResourceException mre) {
      System.err.println("Warning: nls pural name not found for " + mc);
      mc.setNlsPluralName("!NLS: " + mc.getName());
    }
    try {
      mc.setNlsIconName(getString(bundle, "iconname"));
    } catch (MissingResourceException mre) {
      // getString has already restored the buffer to "Order.", so this builds the fallback
      // "Order.gif" and then trims the three added characters so the later keys still start with
      // "Order.".
      m_workspace.append("gif");
      mc.setNlsIconName(m_workspace.toString());
      m_workspace.setLength(m_workspace.length() - 3);
    }
    try {
      mc.setNlsDefaultPrefix(getString(bundle, "defaultprefix"));
    } catch (MissingResourceException ex) {
      // The fallback prefix is the raw name under a Japanese default locale and the NLS name
      // otherwise; the NLS name may itself be the "!NLS: " fallback.
      mc.setNlsDefaultPrefix(
      Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? mc.getName() : mc.getNlsName());
    }
    m_workspace.append("property.");
    int baseLength = m_workspace.length();
    // Only properties defined by this element are given prompts, and inherited ones are skipped.
    // Each property resets the buffer to baseLength, giving keys such as Order.property.qty.prompt
    // and Order.property.qty.tooltip.
    for (int i = mc.getPropertyCount() - 1; i >= 0; i--) {
      MetaProperty mp = mc.getPropertyAt(i);
      if (mp.getDefiningElement() == mc) {
        try {
          m_workspace.setLength(baseLength);
          m_workspace.append(mp.getName()).append('.');
          mp.setNlsPrompt(getString(bundle, "prompt"));
        } catch (MissingResourceException mre) {
          System.err.println("Warning: nls name not found for " + mp);
          mp.setNlsPrompt("!NLS: " + mp.getName());
        }
        try {
          mp.setNlsToolTip(getString(bundle, "tooltip"));
        } catch (MissingResourceException mre) {
          System.err.println("Warning: nls tooltip not found for " + mp);
          mp.setNlsToolTip("!NLS: " + mp.getName());
        }
      }
    }
  }
  
  private void setNls(ResourceBundle bundle, MetaDomain dom) {
    m_workspace.setLength(0);
    m_workspace.append(dom.getName()).append('.');
    // Literal keys are the domain name plus the literal's name, for example Status.OPEN.
    for (int i = dom.size() - 1; i >= 0; i--) {
      try {
        dom.getLiteral(i).setNlsName(getString(bundle, dom.getStrValue(i)));
      } catch (MissingResourceException mre) {
        System.err.println("Warning: nls name not found for " + dom.getLiteral(i));
        dom.getLiteral(i).setNlsName("!NLS: " + dom.getStrValue(i));
      }
    }
  }
  
  /**
   * The finally block restores the buffer length even when the lookup throws
   * MissingResourceException, so the caller's prefix survives a miss.
   */
  private String getString(ResourceBundle bundle, String key) {
    int baseLength = m_workspace.length();
    try {
      return bundle.getString(m_workspace.append(key).toString());
    } finally {
      m_workspace.setLength(baseLength);
    }
  }
  
  /**
   * The one shared instance, created when the class is initialised.
   */
  public static Internationaliser getInstance() {
    return INSTANCE;
  }
  
  private StringBuffer m_workspace;
  // singleton
  private Internationaliser() {
    initFields();
  }
  
  private static final class LazyBundle {
    public LazyBundle(String bundleName, ClassLoader classLoader) {
      if (bundleName == null)
        throw new IllegalArgumentException("Missing bundle");
      if (classLoader == null)
        throw new IllegalArgumentException("Missing class loader");
      m_bundleName = bundleName;
      m_classLoader = classLoader;
    }
    
    /**
     * Loads once and caches the result; if loading throws, m_bundle stays null and the next call
     * tries again.
     */
    public ResourceBundle getBundle() throws MissingResourceException {
      if (m_bundle == null)
        m_bundle = BundleLoader.getBundle(m_bundleName, m_classLoader);
      return m_bundle;
    }
    
    public String toString() {
      return m_bundleName + "@" + m_classLoader;
    }
    
    private String m_bundleName;
    private ClassLoader m_classLoader;
    private ResourceBundle m_bundle;
  }
  
  private static final Internationaliser INSTANCE = new Internationaliser();
}
