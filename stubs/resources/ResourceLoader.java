package resources;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the suite's resource loader (resources): bundles by name, and choice lists kept in
 * a bundle as indexed keys (ProjectLinkType.0, ProjectLinkType.1, ...).
 */
public final class ResourceLoader
{
    private static final String MODULE_BUNDLE = "Resources/Project/LocaleInfo";

    private static final Map<String, ResourceBundle> bundles = new ConcurrentHashMap<String, ResourceBundle>();

    private ResourceLoader()
    {
    }

    /**
     * The bundle of that name. A key with no value of its own whose key.0, key.1, ... exist
     * yields the list as a String[], so getStringArray(key) works on it.
     */
    public static ResourceBundle getBundle(String name)
    {
        return bundles.computeIfAbsent(name, n -> new ListBundle(ResourceBundle.getBundle(n)));
    }

    /**
     * The choice list of that name from the module bundle.
     */
    public static String[] getStringArray(String listName)
    {
        return getBundle(MODULE_BUNDLE).getStringArray(listName);
    }

    /** A bundle that also answers list keys. */
    private static final class ListBundle extends ResourceBundle
    {
        private final ResourceBundle base;

        ListBundle(ResourceBundle base)
        {
            this.base = base;
        }

        protected Object handleGetObject(String key)
        {
            if (base.containsKey(key))
                return base.getObject(key);
            List<String> list = new ArrayList<String>();
            while (base.containsKey(key + '.' + list.size()))
                list.add(base.getString(key + '.' + list.size()));
            return list.isEmpty() ? null : list.toArray(new String[list.size()]);
        }

        public Enumeration<String> getKeys()
        {
            return base.getKeys();
        }
    }
}
