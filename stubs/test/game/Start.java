// The start (a stand-in for the device and the game, not a test): Robolectric hosts the app. It
// serves the gift server stand-in, launches AppActivity, then plays the game's and the user's part
// from a steps file, one step a line (stubs/steps.txt unless -Dsteps=FILE names another):
//   Class.method [args...]   a bridge call of org.cocos2dx.cpp, static or on getInstance()
//   wait <ms>                time passes: the main looper, the game thread and the app's threads run
//   back                     the back key on what shows on top
//   click <view id name>     a tap on that view of what shows on top
// It prints each step, each return value, each native callback and what shows on top afterwards.
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.adv.R;

import giftserver.GiftServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LinkedList<ActivityController<? extends Activity>> activities = new LinkedList<>();

    @Test
    public void run() throws Exception {
        List<String> steps = Files.readAllLines(Paths.get(System.getProperty("steps", "stubs/steps.txt")));
        // Animation frames come only as time passes, so a spinning loading dialog holds the clock.
        ShadowChoreographer.setPaused(true);
        // As on a device, a missing icon file decodes to null (so the icon is downloaded).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Locale.setDefault(Locale.GERMANY);
        System.out.println("device locale: " + Locale.getDefault());
        GiftServer first = new GiftServer(GiftServer.FIRST_PORT);
        GiftServer second = new GiftServer(GiftServer.SECOND_PORT);
        GiftServer.routeVersionHosts(GiftServer.FIRST_PORT);
        ExitTrap.set();
        try {
            System.out.println("> launch AppActivity");
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            activities.push(Robolectric.buildActivity(AppActivity.class, launch.setClass(app, AppActivity.class)).setup());
            settle();
            for (String step : steps) {
                step = step.trim();
                if (step.isEmpty() || step.startsWith("#")) continue;
                System.out.println("> " + step);
                perform(step.split("\\s+"));
                settle();
                System.out.println("  on top: " + describeTop());
            }
        } catch (Throwable t) {
            ExitTrap.Exit exit = ExitTrap.find(t);
            if (exit == null) throw t;
            System.out.println("  the app ends its process: " + exit.getMessage());
        } finally {
            ExitTrap.clear();
            first.stop();
            second.stop();
        }
    }

    private void perform(String[] words) throws Exception {
        switch (words[0]) {
            case "wait":
                // Simulated time advances in 50 ms steps while each step sleeps only 20 ms of real
                // time, so the app's own threads get less wall-clock time than the looper's clock
                // shows; a count that is not a multiple of 50 rounds up, so "wait 120" runs the
                // steps at t = 0, 50 and 100 and advances 150 ms.
                for (long t = 0; t < Long.parseLong(words[1]); t += 50) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(20);
                    settle();
                }
                break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed();
                else activities.peek().get().onBackPressed();
                break;
            case "click":
                int id = R.id.class.getField(words[1]).getInt(null);
                View view = topView().findViewById(id);
                if (view == null) System.out.println("  no view " + words[1] + " on top");
                else view.performClick();
                break;
            default:
                call(words);
        }
    }

    private void call(String[] words) throws Exception {
        int dot = words[0].indexOf('.');
        Class<?> bridge = Class.forName("org.cocos2dx.cpp." + words[0].substring(0, dot));
        String name = words[0].substring(dot + 1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Method method : bridge.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                values[i] = types[i] == int.class ? Integer.valueOf(args[i])
                        : types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
            }
            Object target = Modifier.isStatic(method.getModifiers()) ? null : bridge.getMethod("getInstance").invoke(null);
            try {
                Object result = method.invoke(target, values);
                if (method.getReturnType() != void.class) System.out.println("  returns " + result);
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (ExitTrap.find(e) != null) throw e;
                System.out.println("  throws " + e.getCause());
            }
            return;
        }
        System.out.println("  no bridge method " + words[0] + " with " + args.length + " arguments");
    }

    /** Runs what is due, creates each activity the code started and ends each finished one. */
    private void settle() {
        // A device keeps processing for as long as work arrives, but this runs three rounds only;
        // an activity started or finished by work that is queued after the third round waits for
        // the next settle() call.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                Class<? extends Activity> type = activityClass(intent);
                // Android resolves an intent without a component to a matching installed app, but
                // here an activity starts only when the intent names a component whose class
                // loads; any other intent is just reported.
                if (type == null) {
                    String data = intent.getDataString() != null ? " " + intent.getDataString() : "";
                    System.out.println("  starts " + intent.getAction() + data + " (no app for it on this device)");
                    continue;
                }
                System.out.println("  starts " + type.getSimpleName());
                if (!activities.isEmpty()) activities.peek().pause();
                activities.push(Robolectric.buildActivity(type, intent).setup());
            }
            for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> controller = it.next();
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    boolean top = controller == activities.peek();
                    it.remove();
                    System.out.println("  closes " + controller.get().getClass().getSimpleName());
                    controller.pause().stop().destroy();
                    if (top && !activities.isEmpty()) activities.peek().resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View topView() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activities.peek().get().getWindow().getDecorView();
    }

    private String describeTop() {
        Dialog dialog = topDialog();
        String name = dialog != null ? dialog.getClass().getSimpleName()
                : activities.isEmpty() ? "nothing" : activities.peek().get().getClass().getSimpleName();
        List<String> texts = new ArrayList<>();
        if (dialog != null || !activities.isEmpty()) collectTexts(topView(), texts);
        return name + " " + texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
