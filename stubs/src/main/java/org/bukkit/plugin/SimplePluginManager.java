// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Plug-ins by name, jar loading, and event dispatch by priority (LOWEST first, MONITOR last). */
public final class SimplePluginManager implements PluginManager {
    private final CraftServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<URLClassLoader> loaders = new ArrayList<URLClassLoader>();
    /** Replaced, never changed in place, so a dispatch in progress keeps its own list. */
    private volatile List<RegisteredHandler> handlers = new ArrayList<RegisteredHandler>();

    private static final class RegisteredHandler {
        final Listener listener;
        final Method method;
        final Class<?> eventClass;
        final EventPriority priority;
        final boolean ignoreCancelled;
        final Plugin plugin;

        RegisteredHandler(Listener listener, Method method, EventHandler annotation, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.eventClass = method.getParameterTypes()[0];
            this.priority = annotation.priority();
            this.ignoreCancelled = annotation.ignoreCancelled();
            this.plugin = plugin;
        }
    }

    public SimplePluginManager(CraftServer server) {
        this.server = server;
    }

    /** Adds a plug-in object made by the server (the outside plug-ins' stand-ins). */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
    }

    /** Loads every jar of the folder that has a plugin.yml, in name order, and calls onLoad. */
    public List<Plugin> loadPlugins(File directory) {
        List<Plugin> result = new ArrayList<Plugin>();
        File[] files = directory.listFiles();
        if (files == null) {
            return result;
        }
        // Files are taken in plain name order with no depend, softdepend or loadbefore ordering,
        // unlike Bukkit, which orders loading by the dependencies listed in plugin.yml.
        Arrays.sort(files);
        for (File file : files) {
            if (!file.getName().endsWith(".jar")) {
                continue;
            }
            try {
                PluginDescriptionFile description;
                JarFile jar = new JarFile(file);
                try {
                    JarEntry entry = jar.getJarEntry("plugin.yml");
                    if (entry == null) {
                        server.log("[server] " + file.getName() + " has no plugin.yml");
                        continue;
                    }
                    InputStream stream = jar.getInputStream(entry);
                    description = new PluginDescriptionFile(stream);
                    stream.close();
                } finally {
                    jar.close();
                }
                if (plugins.containsKey(description.getName())) {
                    server.log("[server] ambiguous plugin name " + description.getName() + " in " + file.getName());
                    continue;
                }
                URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
                loaders.add(loader);
                Class<?> main = Class.forName(description.getMain(), true, loader);
                JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
                File dataFolder = new File(file.getParentFile(), description.getName());
                plugin.init(server, description, dataFolder, file, loader);
                addPlugin(plugin);
                plugin.onLoad();
                result.add(plugin);
            } catch (Throwable ex) {
                server.report("loading " + file.getName(), ex);
            }
        }
        return result;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return isPluginEnabled(plugin);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        server.log("[server] Enabling " + plugin.getDescription().getFullName());
        server.registerCommands(plugin);
        // No PluginEnableEvent is fired here, unlike Bukkit's Java plug-in loader, which calls one
        // after onEnable.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable ex) {
            server.report("enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        server.log("[server] Disabling " + plugin.getDescription().getFullName());
        // No PluginDisableEvent is fired, unlike Bukkit's Java plug-in loader, and only outgoing
        // channels are dropped below, while Bukkit also unregisters incoming ones.
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable ex) {
            server.report("disabling " + plugin.getDescription().getFullName(), ex);
        }
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        unregisterAll(plugin);
        server.getMessenger().unregisterOutgoingPluginChannel(plugin);
    }

    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) {
            disablePlugin(all[i]);
        }
    }

    /** After stop: forgets the plug-ins and closes their jars. */
    public void clearPlugins() {
        plugins.clear();
        handlers = new ArrayList<RegisteredHandler>();
        for (URLClassLoader loader : loaders) {
            try {
                loader.close();
            } catch (IOException ignored) {
            }
        }
        loaders.clear();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<Method>();
        methods.addAll(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        List<RegisteredHandler> added = new ArrayList<RegisteredHandler>();
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic() || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            // Any Event subtype is accepted as the parameter, unlike Bukkit, which throws
            // IllegalPluginAccessException when neither the event class nor a superclass has a
            // static getHandlerList.
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                server.log("[server] " + plugin.getName() + " has an invalid EventHandler " + method);
                continue;
            }
            method.setAccessible(true);
            added.add(new RegisteredHandler(listener, method, annotation, plugin));
        }
        List<RegisteredHandler> next = new ArrayList<RegisteredHandler>(handlers);
        for (RegisteredHandler handler : added) {
            int at = next.size();
            while (at > 0 && next.get(at - 1).priority.getSlot() > handler.priority.getSlot()) {
                at--;
            }
            next.add(at, handler);
        }
        handlers = next;
    }

    public void unregisterAll(Plugin plugin) {
        List<RegisteredHandler> next = new ArrayList<RegisteredHandler>();
        for (RegisteredHandler handler : handlers) {
            if (handler.plugin != plugin) {
                next.add(handler);
            }
        }
        handlers = next;
    }

    public void callEvent(Event event) {
        // Handlers of every event type share this one list and are matched by isInstance; no
        // thread check is made, unlike Bukkit, which throws IllegalStateException when an
        // asynchronous event is fired from the main thread.
        for (RegisteredHandler handler : handlers) {
            if (!handler.eventClass.isInstance(event)) {
                continue;
            }
            if (handler.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            if (!handler.plugin.isEnabled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException ex) {
                server.report("passing " + event.getEventName() + " to " + handler.plugin.getDescription().getFullName(), ex.getCause());
            } catch (Throwable ex) {
                server.report("passing " + event.getEventName() + " to " + handler.plugin.getDescription().getFullName(), ex);
            }
        }
    }
}
