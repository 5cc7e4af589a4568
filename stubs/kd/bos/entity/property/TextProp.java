/*
 * Stand-in for the platform's text property (the platform is a host program that is not here).
 */
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class TextProp extends DynamicProperty {

    private final int maxLenth;

    public TextProp(int maxLenth) {
        super(null);
        this.maxLenth = maxLenth;
    }

    public int getMaxLenth() {
        return maxLenth;
    }
}
