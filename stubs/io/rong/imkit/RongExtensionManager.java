// Stands in for RongCloud IM kit's io.rong.imkit.RongExtensionManager (the IM SDK is not served). Here it
// keeps the extension modules the app registers at start; the chat screen's "+" panel shows the plugin
// items of all registered modules, in registration order. Nothing is registered by default.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerExtensionModule(IExtensionModule module) {
        if (module != null) {
            // one module of a class: a new start of the app registers its module again
            for (int i = modules.size() - 1; i >= 0; i--) {
                if (modules.get(i).getClass() == module.getClass()) {
                    modules.remove(i);
                }
            }
            modules.add(module);
        }
    }

    public synchronized List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }
}
