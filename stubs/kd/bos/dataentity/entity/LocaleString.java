/*
 * Stand-in for the platform's locale text (the platform is a host program that is not here): texts by
 * locale tag; the current locale is the JVM's default one.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Locale;

public class LocaleString extends HashMap<String, String> implements ILocaleString {

    private static final long serialVersionUID = 1L;

    public LocaleString(String text) {
        put(Locale.getDefault().toLanguageTag(), text);
    }

    @Override
    public String getLocaleValue() {
        return get(Locale.getDefault().toLanguageTag());
    }
}
