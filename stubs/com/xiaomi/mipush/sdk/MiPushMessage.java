// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): a plain stand-in, the MiPush service is not rebuilt.
// A pushed message: content, description and extra key/values.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String content;
    private String description;
    private final Map<String, String> extra = new HashMap<>();

    MiPushMessage(String content, String description, Map<String, String> extra) {
        this.content = content;
        this.description = description;
        this.extra.putAll(extra);
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", description=" + description + ", extra=" + extra + "}";
    }
}
