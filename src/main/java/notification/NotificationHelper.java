package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ixranix.FileActionReceiver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The notifications of file downloads: one a url, with its progress, its finished file, and the action that
 * FileActionReceiver handles (open the file, cancel the notification and the download).
 */
public class NotificationHelper {

    private static NotificationHelper instance;

    private final Context context;
    private final NotificationManager manager;
    private final Map<String, Notification.Builder> builders = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, File> files = new HashMap<>();

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    private NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public long hashBytes(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /** Shows the notification of a download that starts, with its progress at 0 and its cancel action. */
    public synchronized void show(String tag, String title, String url, int id, int icon) {
        String channelId = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(tag)
                .setOngoing(true)
                .setProgress(100, 0, false)
                .addAction(new Notification.Action.Builder(null, tag, actionIntent(url, id, 0)).build());
        builders.put(url, builder);
        ids.put(url, id);
        manager.notify(id, builder.build());
    }

    public synchronized void updateProgress(int progress, String url) {
        Notification.Builder builder = builders.get(url);
        if (builder != null) {
            manager.notify(ids.get(url), builder.setProgress(100, progress, false).build());
        }
    }

    /** Marks the download of url as done: a tap opens its file. */
    public synchronized void showFinished(File file, String url) {
        files.put(url, file);
        Notification.Builder builder = builders.get(url);
        if (builder != null) {
            int id = ids.get(url);
            manager.notify(id, builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
                    .setContentText(file.getName()).setContentIntent(actionIntent(url, id, 1)).build());
        }
    }

    public synchronized void cancel(String url) {
        Integer id = ids.remove(url);
        builders.remove(url);
        if (id != null) {
            manager.cancel(id);
        }
    }

    public synchronized void cancelNotification(int id) {
        manager.cancel(id);
    }

    /** The finished file of url, or null. */
    public synchronized File getFile(String url) {
        return files.get(url);
    }

    private PendingIntent actionIntent(String url, int id, int open) {
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 0x6a));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 0x6e), url);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0xd8), open);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0xaa), id);
        return PendingIntent.getBroadcast(context, id * 2 + open, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
