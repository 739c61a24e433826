/*
 * Stand-in for Google Play services' HitBuilders. HitBuilders.a is the event builder under the
 * names the app calls: a(category), b(action), c(label) and a(long value) each set one field, and
 * a() returns the hit as a map of the fields set.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class a {

        private final Map<String, String> fields = new LinkedHashMap<String, String>();

        public a a(String category) {
            fields.put("category", category);
            return this;
        }

        public a b(String action) {
            fields.put("action", action);
            return this;
        }

        public a c(String label) {
            fields.put("label", label);
            return this;
        }

        public a a(long value) {
            fields.put("value", String.valueOf(value));
            return this;
        }

        public Map<String, String> a() {
            return new LinkedHashMap<String, String>(fields);
        }
    }
}
