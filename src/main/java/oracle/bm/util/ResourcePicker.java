package oracle.bm.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Picks the texts of a resource bundle that lies in the <code>res</code>
 * package beside a class, for the default locale.
 */
public final class ResourcePicker {

    private final String m_bundleName;
    private final ClassLoader m_classLoader;

    /**
     * Creates a picker for a bundle.
     *
     * @param owner A class of the package whose <code>res</code> package holds the bundle
     * @param bundle The bundle's name within that package
     */
    public ResourcePicker(Class owner, String bundle) {
        m_bundleName = owner.getPackage().getName() + ".res." + bundle;
        m_classLoader = owner.getClassLoader();
    }

    /**
     * Gets a text, formatted with its arguments if it has any.
     *
     * @param key The key of the text
     * @param args The arguments of its pattern
     */
    public String getString(String key, Object... args) {
        String pattern = ResourceBundle.getBundle(m_bundleName, Locale.getDefault(),
                                                  m_classLoader).getString(key);
        return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
    }

}
