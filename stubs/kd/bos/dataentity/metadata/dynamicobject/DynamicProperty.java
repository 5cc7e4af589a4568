/*
 * Stand-in for the platform's property of an entity type (the platform is a host program that is not
 * here). refEntity names the entity that a reference property points at, and is null otherwise.
 */
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicProperty {

    public final String refEntity;

    public DynamicProperty(String refEntity) {
        this.refEntity = refEntity;
    }
}
