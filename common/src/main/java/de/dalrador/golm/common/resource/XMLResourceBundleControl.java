/*
 * Makes ResourceBundle.getBundle read bundles from XML properties files. getFormats limits the
 * lookup to the "xml" format. newBundle then maps a base name and locale to a resource path, loads
 * it with Properties.loadFromXML, and wraps the properties in a ResourceBundle.
 */
package de.dalrador.golm.common.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Loads resource bundles from XML properties files (the format of Properties.loadFromXML) on the
 * class path, so the bundle "a.b.Editor" comes from a/b/Editor.xml.
 */
public class XMLResourceBundleControl extends ResourceBundle.Control {

    @Override
    public List<String> getFormats(String baseName) {
        // Declaring only "xml" keeps getBundle from trying class or .properties bundles.
        return Collections.singletonList("xml");
    }

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format,
            ClassLoader loader, boolean reload) throws IOException {
        // For example, base name "a.b.Editor" with a German locale becomes "a.b.Editor_de", then
        // "a/b/Editor_de.xml". Returning null lets getBundle go on to the next candidate locale.
        InputStream stream = loader.getResourceAsStream(toResourceName(toBundleName(baseName, locale), format));
        if (stream == null) {
            return null;
        }
        final Properties properties = new Properties();
        try {
            properties.loadFromXML(stream);
        } finally {
            // Closes the stream even when parsing fails with an exception.
            stream.close();
        }
        return new ResourceBundle() {
            @Override
            protected Object handleGetObject(String key) {
                // A missing key yields null, which makes ResourceBundle look in the parent bundle
                // and, failing that, throw MissingResourceException.
                return properties.getProperty(key);
            }

            @Override
            public Enumeration<String> getKeys() {
                return Collections.enumeration(properties.stringPropertyNames());
            }
        };
    }
}
