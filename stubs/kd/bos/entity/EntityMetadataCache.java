/*
 * Stand-in for the platform's metadata cache (the platform is a host program that is not here): reads
 * the entity types from every entity-metadata.txt on the classpath, one entity a line:
 * name kind field=type ... (see src/main/resources/entity-metadata.txt).
 */
package kd.bos.entity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.TextProp;

public class EntityMetadataCache {

    private static Map<String, DynamicObjectType> types;

    public static synchronized DynamicObjectType getDataEntityType(String name) {
        if (types == null) {
            types = new HashMap<>();
            try {
                for (URL url : Collections.list(EntityMetadataCache.class.getClassLoader()
                        .getResources("entity-metadata.txt"))) {
                    try (Scanner lines = new Scanner(url.openStream(), "UTF-8")) {
                        while (lines.hasNextLine()) {
                            read(lines.nextLine().trim());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return types.get(name);
    }

    private static void read(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] words = line.split("\\s+");
        DynamicObjectType type = "basedata".equals(words[1]) ? new BasedataEntityType(words[0])
                : "entry".equals(words[1]) ? new EntryType(words[0]) : new DynamicObjectType(words[0]);
        type.getProperties().put("id", new DynamicProperty(null));
        for (int i = 2; i < words.length; i++) {
            String[] field = words[i].split("=");
            String kind = field[1];
            type.getProperties().put(field[0], kind.startsWith("text:") ? new TextProp(Integer.parseInt(kind.substring(5)))
                    : new DynamicProperty(kind.matches("locale|int|long|boolean|date") ? null : kind));
        }
        types.put(type.getName(), type);
    }
}
