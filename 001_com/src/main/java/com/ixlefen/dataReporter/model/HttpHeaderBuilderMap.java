/*
 * A String-to-String map that URL-encodes any key or value containing a control or non-ASCII
 * character when it is stored through put or putAll. Reads return the stored, possibly encoded,
 * form.
 */
package com.ixlefen.dataReporter.model;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpHeaderBuilderMap extends HashMap<String, String>  {


    public HttpHeaderBuilderMap() {
        
    }

    /**
     * URL-encodes the value when it contains control or non-ASCII characters.
     */
    private String getEncodeValue(String oValue) {
        // Stops at the first char at or below 0x1F or at or above 0x7F and encodes the whole
        // string, so "a\tb" becomes "a%09b". Printable ASCII is returned as is.
        int len = oValue.length();
        for (int i = 0; i < len; i++) {
            final char c = oValue.charAt(i);
            if (c <= 0x1F || c >= 0x7F) {
                String newValue = URLEncoder.encode(oValue);
                return newValue;
            }
        }
        return oValue;
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> m) {
        // Entries are encoded into a temporary map first, so nothing is added if encoding any
        // entry throws. A null map adds nothing.
        final Map<String, String> tmpMap = new HashMap<String, String>();
        if (m != null) {
            for (Entry<? extends String, ? extends String> entry : m.entrySet()) {
                tmpMap.put(getEncodeValue(entry.getKey()), getEncodeValue(entry.getValue()));
            }
        }
        super.putAll(tmpMap);
    }

    /**
     * Returns the raw stored value, so a lookup must use the already encoded key.
     */
    public String getString(Object key) {
        return super.get(key);
    }

    @Override
    public String get(Object key) {
        return getString(key);
    }
    
    @Override
    public String put(String key, String value) {
        return super.put(getEncodeValue(key), getEncodeValue(value));
    }
}
