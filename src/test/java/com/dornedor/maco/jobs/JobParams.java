package com.dornedor.maco.jobs;

import java.util.HashMap;
import java.util.Map;

/**
 * The params a test sends to MacoJobService.execute: the user, then the given keys and values in pairs.
 */
public final class JobParams {

    private JobParams() {
    }

    public static Map<String, String> of(String user, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("user", user);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
