/*
 * Stand-in for the platform's collection of records (the platform is a host program that is not here).
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    public DynamicObjectCollection(DynamicObjectType type, Object parent) {
    }
}
