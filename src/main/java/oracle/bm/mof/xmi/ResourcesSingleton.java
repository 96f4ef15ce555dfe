/*
 * Holds one shared ResourcePicker, created at class load with the name XMIResources, returned by
 * getPicker.
 */
package oracle.bm.mof.xmi;

import oracle.bm.util.ResourcePicker;

final class ResourcesSingleton {

    private static final ResourcePicker PICKER = 
        new ResourcePicker(ResourcesSingleton.class, "XMIResources");

    private ResourcesSingleton() {
    }

    public static ResourcePicker getPicker() {
        return PICKER;
    }

}
