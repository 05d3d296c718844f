package app.core.ads.sdk.model;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * One channel group of the remote config, as RemoteConfigStore parses it: its id, mode, name, items and raw JSON.
 */
public class ChannelGroup {

    public int groupId;
    public int mode;
    public String groupName;
    public List<ChannelItem> items;
    public JSONObject extra;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setItems(List<ChannelItem> items) {
        this.items = items;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public JSONObject getExtra() {
        return extra;
    }

    /**
     * One entry of a channel group, with the shared indexes the store builds while parsing.
     */
    public static class ChannelItem {

        public String name;
        public int priority;
        public int maxCount;
        public int rate;
        public String channel;
        public int action;
        public String target;
        public String extra;
        public int limit;
        public String scope;
        public String tag;
        public String category;
        public int minCount;
        public int window;
        public int flag;
        public int timeout;
        public CopyOnWriteArrayList<ChannelItem> siblings;
        public ConcurrentHashMap<String, ChannelItem> byKey;
        public ConcurrentHashMap<String, ChannelItem> byOther;
        public ConcurrentHashMap<String, ChannelItem> groupIndex;
        public ConcurrentHashMap<String, ChannelItem> tagIndex;
        public List<Object> keys;

        public void setName(String name) {
            this.name = name;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setMinCount(int minCount) {
            this.minCount = minCount;
        }

        public void setWindow(int window) {
            this.window = window;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setSiblings(CopyOnWriteArrayList<ChannelItem> siblings) {
            this.siblings = siblings;
        }

        public void setByKey(ConcurrentHashMap<String, ChannelItem> byKey) {
            this.byKey = byKey;
        }

        public void setByOther(ConcurrentHashMap<String, ChannelItem> byOther) {
            this.byOther = byOther;
        }

        public void setGroupIndex(ConcurrentHashMap<String, ChannelItem> groupIndex) {
            this.groupIndex = groupIndex;
        }

        public void setTagIndex(ConcurrentHashMap<String, ChannelItem> tagIndex) {
            this.tagIndex = tagIndex;
        }

        public void setKeys(List<Object> keys) {
            this.keys = keys;
        }
    }
}
