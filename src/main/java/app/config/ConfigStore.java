/*
 * Keeps app settings in MMKV storage and two in-memory maps, and provides helpers around them.
 * userMap and sessionMap are filled from stored JSON strings by their load methods, changed by
 * replaceUserMap and updateSessionMap, and written back as JSON by their save methods.
 * fetchDecryptedValue chains readAssetBytes, gunzipBytes and AesUtils to turn an asset named by a
 * hash of the device key into a plaintext string. requestRemoteConfig fills remoteTag and
 * remoteKey asynchronously from an HTTP response. buildStatParams and reportEvent assemble
 * parameter maps from timing sources and caller input, and reportEvent hands them to EventTracker.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.umeng.commonsdk.UMConfigure;
import com.device.DeviceInfo;

import com.xiaomi.onetrack.crypto.AesUtils;
import app.util.AssetUtils;
import app.core.util.HashHexUtils;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.TimeSync;
import app.sdk.init.SdkManager;
import app.sdk.init.StatsReporter;
import app.remote.config.EventTracker;
import app.session.SessionState;
import app.security.strings.StringDecryptHolder;
import net.jalvovia.HttpClientManager;
import net.jalvovia.HttpFacade;
import net.jalvovia.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

@SuppressWarnings("all")
public class ConfigStore {

    /**
     * Entries merged in from JSON by loadSessionMap and updateSessionMap; values keep whatever
     * types JSONObject.get returned, such as String, Integer or a nested JSONObject.
     */
    public HashMap<String,Object> sessionMap = new HashMap<>();

    /**
     * Filled by loadUserMap and replaced wholesale by replaceUserMap; saveUserMap serializes it
     * with JSONObject.
     */
    public HashMap<String,Object> userMap = new HashMap<>();

    /**
     * Created on the first getInstance call; every caller then shares the same maps and remote
     * fields.
     */
    public static ConfigStore instance;
    /**
     * Both remote fields stay empty until the requestRemoteConfig callback has parsed a response,
     * so readers may see "" before then.
     */
    public String remoteKey = "";
    public String remoteTag = "";

    public static ConfigStore getInstance(){
        if (instance == null)
            instance =  new ConfigStore();
        return  instance;
    }
    /**
     * Encodes with the platform default charset and returns the gzip bytes, or null if an
     * IOException occurs; the initial buffer size is only a capacity hint.
     */
    public byte[] gzipString(String str) {
        byte[] compressed = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.getBytes().length);

        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // Closing the gzip stream before toByteArray is what writes the final block and
            // trailer; reading earlier would give truncated data.
            gzip.close();
            compressed = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    /**
     * Returns "" when the key has never been stored.
     */
    public String getCachedString(){
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 110), "");
    }

    /**
     * Falls back to 30 when nothing is stored under the key.
     */
    public int getStoredIntValue(){
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 204), 30);
    }

    /**
     * Read, add and write happen under this instance's lock, so concurrent calls here do not lose
     * increments; a missing key counts from 0, so delta 3 on a fresh key stores and returns 3.
     */
    public synchronized int addToCounter(String key, int delta){
        int value = MmkvStore.getInt(key, 0)+delta;
        MmkvStore.putInt(key, value);
        return  value;
    }

    public void saveInt(String key, int value){
        MmkvStore.putInt(key, value);
    }

    /**
     * Merges stored JSON into userMap without clearing it, so entries already present under other
     * keys survive; a parse failure is only logged.
     */
    public void loadUserMap(){
        try {
            String values = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 91), "");
            if (!TextUtils.isEmpty(values)){
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 166) + values);

                JSONObject jsonObject = new JSONObject(values);
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()){
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    userMap.put(key, value);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 201) + e);
        }
    }

    /**
     * Returns the stored value if it is non-empty; otherwise it asks UMConfigure.getUmengZID,
     * stores and returns a non-empty answer, and returns "" without storing when that answer is
     * empty.
     */
    public String getUmengZid(Context context){
        String value = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 175), "");
        try {
            if (TextUtils.isEmpty(value)){
                value = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(value)){
                    return "";
                }
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 36), value);
                return value;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A missing asset makes readAssetBytes return null and the result stays ""; if gunzipBytes
     * returns null, the String constructor throws and the catch also leaves "".
     */
    public String fetchDecryptedValue(String key){
        String hashKey = HashHexUtils.hashString(DeviceInfo.getDeviceKey());
        String decoded = "";
        try {
            byte[] gzipData = readAssetBytes(hashKey, SdkManager.getManager().getContext());
            if (gzipData != null) {
                byte[] gunzipData = gunzipBytes(gzipData);
                decoded = AesUtils.decryptBase64(new String(gunzipData), key);
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 25) + e);
        }
        return decoded;
    }

    // 解压
    public static byte[] gunzipBytes(byte[] compressed) {
        // Stays null on any failure, so callers must check for null.
        byte[] result = null;
        ByteArrayInputStream bos = null;
        ByteArrayOutputStream bos2 = null;
        GZIPInputStream gzipIn = null;

        try {
            bos = new ByteArrayInputStream(compressed);
            gzipIn = new GZIPInputStream(bos);
            // Copies in 1 KB chunks until read returns -1, so the decompressed size need not be
            // known in advance.
            byte[] ch = new byte[1024];
            int r = 0;
            bos2 = new ByteArrayOutputStream();
            while ((r = gzipIn.read(ch, 0, ch.length)) != -1) {
                bos2.write(ch, 0, r);
            }
            result = bos2.toByteArray();
            bos2.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 9) + e);
        } finally {
            // Streams are closed in the reverse order of creation; errors while closing are only
            // logged and do not change the result.
            try {
                if (bos2 != null)
                    bos2.close();
                if (gzipIn != null)
                    gzipIn.close();
                if (bos != null)
                    bos.close();
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 246) + e);
            }
        }
        return result;
    }

    /**
     * An empty map writes nothing, so clearing userMap and saving leaves the previously stored
     * JSON in place.
     */
    public void saveUserMap(){
        if (userMap != null && userMap.size()>0){
            JSONObject jsonObject = new JSONObject(userMap);
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 199), jsonObject.toString());
        }
    }


    /**
     * Returns false when the service is missing or there is no active, available network.
     */
    public boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 158) + e);
        }
        // Reached only after an exception, so any failure in the lookup is treated as connected.
        return true;
    }


    /**
     * enqueue returns before the response arrives; the fields are set later inside the callback.
     */
    public void requestRemoteConfig(){
        HexDecryptUtils.decrypt(new byte[]{}, 251);
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 194);
        HttpClientManager.getInstance().enqueue(key, null, new HttpFacade.Callback() {
            @Override
            public void onResponse(HttpResponse response) {
                String contentType = response.getBodyString();
                if (!TextUtils.isEmpty(contentType)){
                    try {
                        // The nested object must exist: getJSONObject throws if it is missing, and
                        // because remoteTag is assigned after that call, neither field changes in
                        // that case. optString gives "" for absent keys.
                        JSONObject jsonObject = new JSONObject(contentType);
                        JSONObject value = jsonObject.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 117));
                        remoteTag = value.optString(Base64DecryptUtils.decrypt(new byte[]{}, 134));
                        remoteKey = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 16));
                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 171) + e.getMessage());
                    }
                }else {
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 176));
                }
            }
        }, Base64DecryptUtils.decrypt(new byte[]{}, 248));
    }

    /**
     * The fallback from DeviceInfo.decryptValue is not written back, so it is recomputed on every
     * call while storage is empty.
     */
    public String getStoredKey(){
        String value = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 84), "");
        if (TextUtils.isEmpty(value)){
            value = DeviceInfo.decryptValue(HexDecryptUtils.decrypt(new byte[]{}, 163),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72));
        }
        return value;
    }

    public HashMap<String,Object> buildStatParams(String eventBody, int activeTime){
        HashMap<String,Object> map = new HashMap<>();
        // Milliseconds since EventTracker's last activity on the TimeSync clock, clamped to 0 so a
        // last-active time in the future cannot give a negative value.
        int surTime = (int) (TimeSync.getInstance().getCurrentDate().getTime() - EventTracker.getInstance().lastActiveTime);
        if(surTime < 0){
            surTime = 0;
        }
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 179), surTime);
        if(activeTime == 0){
            // With no active time given, uses whole seconds since StatsReporter's start time: a
            // start of 100000 ms and a current time of 125500 ms give 25500 / 1000 = 25.
            activeTime = (int) (TimeSync.getInstance().getCurrentDate().getTime() - StatsReporter.getStartTime()) / 1000;
        }
        // capped at 40
        if(activeTime > 40){
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), 40);
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), 40);
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 9));
        }else {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), activeTime);
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), activeTime);
        }
        return map;
    }


    /**
     * Defaults to 60 when unset.
     */
    public int getCacheTimeout(){
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 187), 60);
    }

    /**
     * Defaults to 1 when unset.
     */
    public int getCacheVersion(){
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 224), 1);
    }

    /**
     * Null or empty input leaves both the map and storage untouched; otherwise the map is cleared,
     * refilled and persisted at once.
     */
    public void replaceUserMap(Map<String, Object> values){
        try {
            if (values!=null && values.size()>0){
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 61) + values);
                if (userMap != null){
                    userMap.clear();
                    userMap.putAll(values);
                    saveUserMap();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 233) + e);
        }
    }

    /**
     * Returns null when the asset does not exist or opening or reading it fails.
     */
    public  byte[] readAssetBytes(String fileName, Context context){
        byte[] buffer = null;
        //判断文件或文件夹是否存在
        if (AssetUtils.assetExists(fileName, context) ){
            try {
                InputStream is = context.getAssets().open(fileName);
                //获取文件的字节数
                int lenght = is.available();
                //创建byte数组
                buffer = new byte[lenght];
                //将文件中的数据读到byte数组中
                is.read(buffer);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isCacheEnabled(){
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 84), false);
    }


    /**
     * Like saveUserMap, an empty map leaves the stored string as it was.
     */
    public void saveSessionMap(){

        if (sessionMap != null && sessionMap.size()>0){
            JSONObject jsonObject = new JSONObject(sessionMap);
            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 216), jsonObject.toString());
        }
    }

    /**
     * Merges into sessionMap rather than replacing it; an invalid stored string is logged and adds
     * nothing.
     */
    public void loadSessionMap(){
        try {
            String values = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 30), "");
            if (!TextUtils.isEmpty(values)){
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 137) + values);
                JSONObject jsonObject = new JSONObject(values);
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()){
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    sessionMap.put(key, value);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 159) + e);
        }
    }

    /**
     * Top-level keys of the JSON overwrite matching session entries; invalid JSON throws in the
     * constructor before anything is merged or saved.
     */
    public void updateSessionMap(String values){

        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 146) + values);
        try {
            if (!TextUtils.isEmpty(values)){
                JSONObject jsonObject = new JSONObject(values);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    sessionMap.put(key, value);
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 27) + key+ Base64DecryptUtils.decrypt(new byte[]{}, 133)+value);
                }
            }
            // Also runs for empty input, which then saves whatever sessionMap already holds.
            saveSessionMap();
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 197) + e);
        }
    }

    /**
     * Uses the device wall clock, not TimeSync, so it can differ from the times used in
     * buildStatParams.
     */
    public void recordTimestamp(){
        SessionState.getInstance().startTime = System.currentTimeMillis();
    }

    /**
     * A stored non-empty value wins; otherwise the value held by StringDecryptHolder is returned.
     */
    public String getCachedAppKey() {
        String header = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 65),"");
        if (TextUtils.isEmpty(header)){
            header = StringDecryptHolder.decryptedString;
        }

        return header;
    }

    /**
     * type and map must be non-null, since both are dereferenced at once; a type that matches none
     * of the branches keeps eventName as "".
     */
    public void reportEvent(String type, HashMap<String,String> map){
        String eventName = "";
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 172))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 249);
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 24))) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 216);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 58);
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 66);
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 149))) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 63);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 70);
        }

        HashMap<String,Object> dataEvent = new HashMap<>();
        // One key is dropped from the payload; keys containing a marker have their values parsed
        // to Integer when possible, so "12" becomes 12 while "12a" or a value too large for int
        // stays a String.
        for (String key: map.keySet()){

            if (Base64DecryptUtils.decrypt(new byte[]{}, 74).equals(key)){
                continue;
            }

            String value = map.get(key);
            if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 88)) && !TextUtils.isEmpty(value)){
                try {
                    int intvalue = Integer.valueOf(value);
                    dataEvent.put(key, intvalue);
                }catch (Exception e){
                    dataEvent.put(key, value);
                }
            }else {
                dataEvent.put(key, value);
            }
        }

        // Named events are reported under composed category strings; a missing map entry is
        // concatenated as the text "null".
        if (eventName.length() > 0){
            // For three specific types an extra report goes out before the category report, so
            // those types produce two EventTracker calls.
            if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44)) || type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 87)) ||  type.equals(HexDecryptUtils.decrypt(new byte[]{}, 244))){
                String listenIds = Base64DecryptUtils.decrypt(new byte[]{}, 3)+(String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 79))+Base64DecryptUtils.decrypt(new byte[]{}, 142)+eventName;
                EventTracker.getInstance().report(listenIds, dataEvent);
            }
            String positionSource = map.get(HexDecryptUtils.decrypt(new byte[]{}, 108));
            // When the event name contains a marker, the position source from the map is replaced
            // by a fixed string.
            if (eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 43))){
                positionSource = Base64DecryptUtils.decrypt(new byte[]{}, 105);
            }
            String category = HexDecryptUtils.decrypt(new byte[]{}, 135)+(String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 228))+HexDecryptUtils.decrypt(new byte[]{}, 82)+positionSource+ Base64DecryptUtils.decrypt(new byte[]{}, 215)+eventName;
            EventTracker.getInstance().report(category, dataEvent);
        }else {
            // Types without a mapped name are reported under the raw type string with the same
            // converted payload.
            EventTracker.getInstance().report(type, dataEvent);
        }

    }

}
