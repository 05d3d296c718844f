/*
 * Turns a JSON array of channel groups into ChannelGroup objects held in a shared singleton list,
 * recording whether a load has completed and whether later loads should be ignored. load reads
 * each group's fields, hands its nested array to parseList, and parseList calls collectKeys for
 * entries whose action is 4. Entries parsed in one parseList call share one sibling list and
 * lookup maps, so each item can see the others from its batch. An empty input array with state 1
 * is passed to StatsManager through dispatchRefresh instead of being stored.
 */
package app.analytics2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.ads.sdk.model.ChannelGroup;
import app.util.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析渠道配置JSON并保存，维护配置加载状态
 */
public class RemoteConfigStore {
    public static RemoteConfigStore instance;
    // 渠道配置集合（线程安全）
    public CopyOnWriteArrayList<ChannelGroup> items = new CopyOnWriteArrayList<>();
    // 配置是否加载完成
    public boolean loaded = false;
    // 强制模式标记，开启后忽略后续加载
    public boolean forceMode = false;

    /**
     * 获取该存储类单例对象
     */
    public static RemoteConfigStore getInstance() {
        // Lazy creation with no locking, so concurrent first calls could each build their own
        // store.
        if (instance == null) {
            instance = new RemoteConfigStore();
        }
        return instance;
    }

    /**
     * 将JSON数组解析为ChannelItem列表
     * @param jsonArray 配置JSON数组
     * @return 解析完成的列表，数组为空或异常时返回null
     */
    public final List<ChannelGroup.ChannelItem> parseList(JSONArray jsonArray) {
        try {
            // Stays null when the array is empty, so callers get null rather than an empty list
            // for an empty array.
            List<ChannelGroup.ChannelItem> list = null;
            if (jsonArray.length() > 0) {
                list = new CopyOnWriteArrayList<>();
                // These collections are created once per call and shared by every item from this
                // array, so each item sees its whole batch, not only itself.
                ConcurrentHashMap<String, ChannelGroup.ChannelItem> byKey = new ConcurrentHashMap<>();
                ConcurrentHashMap<String, ChannelGroup.ChannelItem> byOther = new ConcurrentHashMap<>();
                CopyOnWriteArrayList<ChannelGroup.ChannelItem> sameGroup = new CopyOnWriteArrayList<>();
                // groupIndex and tagIndex are handed to every item but nothing in this method puts
                // entries in them.
                ConcurrentHashMap<String, ChannelGroup.ChannelItem> groupIndex = new ConcurrentHashMap<>();
                ConcurrentHashMap<String, ChannelGroup.ChannelItem> tagIndex = new ConcurrentHashMap<>();

                // 遍历解析每条配置
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        ChannelGroup.ChannelItem item = new ChannelGroup.ChannelItem();
                        item.setName(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 239)));
                        item.setPriority(jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 5)));
                        item.setMaxCount(jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 82)));
                        item.setRate(jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 39)));
                        item.setChannel(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 128)));
                        // Action is read into a local because it decides two branches below: 4
                        // triggers key collection and 1 joins the sibling list.
                        int action = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                        item.setAction(action);
                        // 类型为4时额外收集键列表
                        if (action == 4) {
                            collectKeys(item, jsonObject);
                        }
                        // optString returns an empty string for a missing field, so the map key is
                        // never null and put cannot throw on it.
                        String key = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                        item.setTarget(key);
                        item.setExtra(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 222)));
                        item.setLimit(jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 212)));
                        item.setScope(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 250)));
                        String tag = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 17));
                        item.setTag(tag);
                        item.setCategory(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 9)));
                        item.setMinCount(jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 11)));
                        item.setWindow(jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 21)));
                        item.setFlag(jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 199)));
                        item.setTimeout(jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 159)));

                        // 类型为1的条目加入同组集合
                        if (action == 1) {
                            sameGroup.add(item);
                            item.setSiblings(sameGroup);
                        }

                        // 按标签分别存入两个映射
                        if (HexDecryptUtils.decrypt(new byte[]{}, 164).equals(tag)) {
                            byKey.put(key, item);
                            item.setByKey(byKey);
                        } else {
                            byOther.put(key, item);
                            item.setByOther(byOther);
                        }

                        item.setGroupIndex(groupIndex);
                        item.setTagIndex(tagIndex);
                        list.add(item);
                    }
                }
            }
            return list;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加载配置入口，解析配置并更新本地存储
     * @param jsonArray 配置JSON数组
     * @param state 加载状态
     */
    public void load(JSONArray jsonArray, int state) {
        // The state and raw array are joined into one trace string only for logging.
        String params = state + HexDecryptUtils.decrypt(new byte[]{}, 9) + jsonArray;
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 72), params);
        try {
            if (jsonArray.length() > 0) {
                // 强制模式已开启，直接返回
                if (forceMode) {
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 127));
                    return;
                }

                // 状态为2时开启强制模式
                if (state == 2) {
                    // Set before parsing, so even if parsing below throws, later loads are still
                    // blocked.
                    forceMode = true;
                }

                // 清空旧配置
                if (items != null && items.size() > 0) {
                    items.clear();
                }

                // 逐条解析渠道组配置
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        ChannelGroup group = new ChannelGroup();
                        // getInt, getString and getJSONArray throw when a field is missing, unlike
                        // the opt calls in parseList, which abort the rest of this load.
                        group.setGroupId(jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 188)));
                        group.setMode(jsonObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 144)));
                        group.setGroupName(jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 95)));
                        group.setItems(parseList(jsonObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 247))));
                        // 保存原始JSON
                        group.setExtra(jsonObject);
                        items.add(group);
                    }
                }

                // 配置加载完成
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 110));
                // Only reached when every group parsed without throwing.
                loaded = true;
            } else if (state == 1) {
                // 配置为空且状态为1时通知StatsManager
                dispatchRefresh(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 将状态转发至StatsManager处理
     * @param success 状态标记
     */
    public void dispatchRefresh(boolean success) {
        // Always passes null as the second argument; the success flag is the only information
        // forwarded.
        StatsManager.getInstance().handleChannelState(success, null);
    }

    /**
     * 收集配置中数组内各对象的全部键，存入条目
     * @param item 渠道条目
     * @param jsonObject 配置JSON对象
     */
    public final void collectKeys(ChannelGroup.ChannelItem item, JSONObject jsonObject) {
        try {
            byte[] keyBytes = new byte[]{
                    55, 73, 47, 55, 107, 118, 50, 84, 122, 76, 122,
                    100, 114, 56, 54, 106, 48, 65, 61, 61, 10
            };
            // 解析键列表并遍历提取
            JSONArray keyArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(keyBytes, 141));
            if (keyArray.length() > 0) {
                // Keys from all objects are appended in order, and duplicates across objects are
                // kept.
                List<Object> keys = new CopyOnWriteArrayList<>();
                for (int i = 0; i < keyArray.length(); i++) {
                    JSONObject keyObj = keyArray.getJSONObject(i);
                    Iterator<String> it = keyObj.keys();
                    while (it.hasNext()) {
                        keys.add(it.next());
                    }
                }
                item.setKeys(keys);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
