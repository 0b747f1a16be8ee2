// Stand-in for the host platform: reads the plug-in's META-INF/plugin.xml and makes what it registers, once each.
package host;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Plugin {
  private static final Map<String, List<Element>> ourExtensions = load();
  private static final Map<String, Object> ourInstances = new HashMap<>();

  private static Map<String, List<Element>> load() {
    Map<String, List<Element>> result = new HashMap<>();
    try (InputStream in = Plugin.class.getResourceAsStream("/META-INF/plugin.xml")) {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      for (Node group = root.getFirstChild(); group != null; group = group.getNextSibling()) {
        if (!"extensions".equals(group.getNodeName())) continue;
        String namespace = ((Element)group).getAttribute("defaultExtensionNs");
        for (Node e = group.getFirstChild(); e != null; e = e.getNextSibling()) {
          // Registrations keep the order they have in the file, and any order attribute is
          // ignored, unlike the platform, which sorts by it.
          if (e instanceof Element) result.computeIfAbsent(namespace + "." + e.getNodeName(), k -> new ArrayList<>()).add((Element)e);
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("cannot read plugin.xml", e);
    }
    return result;
  }

  /** The registrations of an extension point, by its qualified name. */
  public static List<Element> extensions(String qualifiedName) {
    return ourExtensions.getOrDefault(qualifiedName, List.of());
  }

  /** The objects registered for an extension point, by its qualified name. */
  public static <T> List<T> instances(String qualifiedName) {
    List<T> result = new ArrayList<>();
    for (Element e : extensions(qualifiedName)) result.add(instance(e));
    return result;
  }

  /** The object that a platform extension registers for a language, or null. */
  public static <T> T instance(String extension, String language) {
    // Only an exact match of the language attribute counts here, while the platform also falls
    // back to a language's base languages.
    for (Element e : extensions("com.intellij." + extension)) {
      if (language.equals(e.getAttribute("language"))) return instance(e);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static synchronized <T> T instance(Element e) {
    String className = e.hasAttribute("implementationClass") ? e.getAttribute("implementationClass") : e.getAttribute("implementation");
    return (T)ourInstances.computeIfAbsent(className, name -> {
      try {
        Class<?> aClass = Class.forName(name);
        if (e.hasAttribute("fieldName")) return aClass.getField(e.getAttribute("fieldName")).get(null);
        Constructor<?> constructor = aClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
      }
      catch (ReflectiveOperationException ex) {
        throw new IllegalStateException("cannot make " + name, ex);
      }
    });
  }
}
