// Stand-in for a ShareSDK share platform and its share parameters.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    private final String name;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the title, text and url are exposed here, while ShareSDK's ShareParams also sets
     * images, for example through setImagePath.
     */
    public static class ShareParams {

        private final HashMap<String, Object> values;

        public ShareParams(Map<String, Object> values) {
            this.values = new HashMap<>(values);
        }

        public String getTitle() {
            return (String) values.get("title");
        }

        public String getText() {
            return (String) values.get("text");
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public String getUrl() {
            return (String) values.get("url");
        }
    }
}
