package com.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sdk.init.SdkApplication;

/**
 * The program's start, as Android does it: the manifest's Application, then the launcher activity; then the
 * game's part: the calls named in -Dcalls ("name arg arg; name arg ..."; an array argument is comma-separated, a
 * quoted word only a String) on the game screen, one after another, each to the overload that its words convert to
 * (onRequestPermissionsResult gives the system's answer). It prints
 * what reaches the game through UnitySendMessage, each activity, dialog and toast that opens, and saves a PNG of
 * the screen (-Dpng, by default target/start.png). With no calls it shows the game screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsAndPlaysTheGamesCalls() throws Exception {
        UnityPlayer.listener = (gameObject, method, message) ->
                System.out.println("game <- " + gameObject + "." + method + "(" + message + ")");
        ActivityController<UnityBridgeActivity> controller = Robolectric.buildActivity(UnityBridgeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        UnityBridgeActivity game = controller.get();
        assertTrue(game.getApplication() instanceof SdkApplication);
        System.out.println("started " + game.getApplication().getClass().getName() + ", " + game.getLocalClassName());

        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.trim().isEmpty()) {
                play(game, call.trim().split("\\s+"));
            }
        }
        save(game, System.getProperty("png", "target/start.png"));
        assertEquals(View.VISIBLE, game.getWindow().getDecorView().getVisibility());
    }

    private void play(UnityBridgeActivity game, String[] words) throws Exception {
        Method method = find(words);
        Object[] args = new Object[words.length - 1];
        for (int i = 0; i < args.length; i++) {
            args[i] = convert(method.getParameterTypes()[i], words[i + 1]);
        }
        StringBuilder types = new StringBuilder();
        for (Class<?> type : method.getParameterTypes()) {
            types.append(types.length() == 0 ? "" : ", ").append(type.getSimpleName());
        }
        System.out.println("game -> " + words[0] + "(" + types + ") " + String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
        Object result = method.invoke(game, args);
        for (int i = 0; i < 10; i++) { // answers that come back from other threads
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (method.getReturnType() != void.class) {
            System.out.println("   = " + result);
        }
        report(game);
    }

    /** The overload whose parameter types the words convert to; a number goes to a number type before a String. */
    private static Method find(String[] words) {
        Method found = null;
        for (Method method : UnityBridgeActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1
                    && converts(method, words) && (found == null || numbersAsText(method, words) < numbersAsText(found, words))) {
                found = method;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("the game screen has no " + words[0] + " taking " + (words.length - 1) + " such arguments");
        }
        return found;
    }

    private static boolean converts(Method method, String[] words) {
        try {
            for (int i = 1; i < words.length; i++) {
                convert(method.getParameterTypes()[i - 1], words[i]);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static int numbersAsText(Method method, String[] words) {
        int count = 0;
        for (int i = 1; i < words.length; i++) {
            if (method.getParameterTypes()[i - 1] == String.class && words[i].matches("-?[0-9.]+")) {
                count++;
            }
        }
        return count;
    }

    /** A word in quotes is only a String ("" is the empty one). */
    private static Object convert(Class<?> type, String word) throws Exception {
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class && word.matches("true|false")) return Boolean.parseBoolean(word);
        if (type == String[].class) return word.split(",");
        if (type == int[].class) {
            String[] parts = word.split(",");
            int[] values = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
            return values;
        }
        if (type == HashMap.class) {
            HashMap<String, String> map = new HashMap<>();
            JSONObject json = new JSONObject(word);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        }
        if (type != String.class) {
            throw new IllegalArgumentException(word + " is no " + type.getSimpleName());
        }
        return word.length() > 1 && word.startsWith("\"") && word.endsWith("\"") ? word.substring(1, word.length() - 1) : word;
    }

    private static Toast lastToast;

    private static void report(Activity game) {
        Intent started;
        while ((started = shadowOf(game.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("   activity opened: " + started);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog showing: " + dialog.getClass().getName());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + file.getAbsolutePath());
    }
}
