// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SimpleServicesManager implements ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<RegisteredServiceProvider<?>>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // No ServiceRegisterEvent is fired here, unlike Bukkit, which calls one for each
        // registration.
        providers.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
        Collections.sort(providers);
    }

    public void unregisterAll(Plugin plugin) {
        for (Iterator<RegisteredServiceProvider<?>> it = providers.iterator(); it.hasNext();) {
            if (it.next().getPlugin() == plugin) {
                it.remove();
            }
        }
    }

    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        for (RegisteredServiceProvider<?> provider : providers) {
            if (provider.getService() == service) {
                return (RegisteredServiceProvider<T>) provider;
            }
        }
        return null;
    }
}
