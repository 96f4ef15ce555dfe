package oracle.bm.meta;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps a helper object for each metamodel, registered against a
 * <code>MetaModelHandle</code> before the metamodel is loaded.
 */
public abstract class ModelHelperRegistry {
  private final HashMap m_helpers = new HashMap();

  ModelHelperRegistry() {
  }

  void register(MetaModelHandle handle, Object helper) {
    m_helpers.put(handle, helper);
  }

  /**
   * @return the helper registered under a handle of the model, or null
   */
  Object getHelper(MetaModel model) {
    for (Iterator entries = m_helpers.entrySet().iterator(); entries.hasNext();) {
      Map.Entry entry = (Map.Entry)entries.next();
      if (((MetaModelHandle)entry.getKey()).getModel() == model)
        return entry.getValue();
    }
    return null;
  }
}
