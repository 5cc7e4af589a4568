/*
 * Reads and writes fields on DynamicObject records. getValue walks a dotted path through nested
 * records one segment per call. When a record's type lacks the field, it reloads that record by
 * primary key, and it gives localized text as the current-locale value. The other helpers convert
 * between referenced records and primary keys, read a base-data number through metadata, and check
 * or trim text against a TextProp limit.
 */
package kd.tmc.mon.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.TextProp;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.mon.common.util.EntityMetadataUtils;

public class DynamicObjectHelper {

	public static Object getValue(DynamicObject obj, String filedName) {
		if (MonHelper.isEmpty(obj)) {
			return null;
		}
		boolean isEntryProp = obj.getDataEntityType() instanceof EntryType; // 是否是分录属性
		boolean isContainsSubAttribute; // 是否包含子属性
		String[] segmentedFields = filedName.split("[.]");
		// On an entry row whose type is named entryentity, "entryentity.amount" reads amount
		// directly; on a header, "org.number" reads org and recurses with "number".
		String realFieldName = segmentedFields[0];

		// 分录且第一段为分录实体编码时，取第二段作为属性名
		if (isEntryProp && segmentedFields[0].equalsIgnoreCase(obj.getDataEntityType().getName())) {
			realFieldName = segmentedFields[1];
			filedName = getSubfix(filedName);
			isContainsSubAttribute = segmentedFields.length > 2;
		} else {
			isContainsSubAttribute = segmentedFields.length > 1;
		}

		// The reload selects only this field, so the get below finds it.
		if (!EntityMetadataUtils.containsProperty(obj.getDataEntityType(), realFieldName)) {
			obj = BusinessDataServiceHelper.loadSingle(obj.getPkValue(), obj.getDataEntityType().getName(),
					realFieldName);
		}

		Object temValue = obj.get(realFieldName);
		// 属性包含子属性，递归调用自身
		if (isContainsSubAttribute) {
			// The nested value must be a DynamicObject for the cast.
			return getValue((DynamicObject) temValue, getSubfix(filedName));
		} else {
			if (temValue instanceof ILocaleString) {
				return ((ILocaleString) temValue).getLocaleValue();
			} else {
				return temValue;
			}
		}
	}

	public static String getBasedataNumber(DynamicObject basedata) {
		if (basedata == null)
			return null;
		BasedataEntityType dataEntityType = (BasedataEntityType) basedata.getDataEntityType();
		String numberProperty = dataEntityType.getNumberProperty();
		return basedata.getString(numberProperty);
	}

	public static void setValue(DynamicObject obj, String prop, Object value) {
		if (value instanceof DynamicObject) {
			obj.set(prop, ((DynamicObject) value).getPkValue());
		} else {
			obj.set(prop, value);
		}
	}

	/**
	 * An id that is not a record becomes a new entityKey record with only id set.
	 */
	public static DynamicObject wapDynamic(String entityKey, Object id) {
		if (id instanceof DynamicObject) {
			return (DynamicObject) id;
		} else {
			DynamicObject dynamicObject = BusinessDataServiceHelper.newDynamicObject(entityKey);
			dynamicObject.set("id", id);
			return dynamicObject;
		}
	}

	public static Long getPk(DynamicObject obj, String prop) {
		Object value = obj.get(prop);
		if (value instanceof DynamicObject) {
			// Both branches cast to Long, so the key must be a Long.
			return (Long) ((DynamicObject) value).getPkValue();
		} else {
			return (Long) value;
		}
	}

	private static String getSubfix(String value) {
		int index = value.indexOf('.');
		// "a.b.c" gives "b.c"; with no dot, or with a dot at index 0, the whole string comes back.
		int start = index > 0 ? ++index : 0;
		return value.substring(start);
	}

	// 截断超过最大长度的文本
	public static void subStringPropMaxLenth(DynamicObject obj, String prop) {
		String value = obj.getString(prop);
		// The property must be a TextProp; the value is written back even when it was not trimmed.
		TextProp property = (TextProp) obj.getDataEntityType().getProperties().get(prop);
		int maxLenth = property.getMaxLenth();
		if (value != null && value.length() > maxLenth) {
			value = value.substring(0, maxLenth);
		}
		obj.set(prop, value);
	}
	
	// 判断文本长度是否已经超长
	public static boolean checkPropLenth(DynamicObject obj, String prop) {
		String value = obj.getString(prop);
		TextProp property = (TextProp) obj.getDataEntityType().getProperties().get(prop);
		int maxLenth = property.getMaxLenth();
		if (value != null && value.length() > maxLenth) {
			// Null text counts as within the limit.
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
	
}
