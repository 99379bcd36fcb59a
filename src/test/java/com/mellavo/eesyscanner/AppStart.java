/*
 * Everything runs in order on one thread. Each task's background step runs inside execute, and the
 * main looper is drained after every step, so the output follows the screens' own sequence. show
 * starts an activity from an intent and prints its visible texts, and views flattens a view tree
 * depth first. start chains the two, from the launcher activity to whatever screen the button
 * press opens.
 */
package com.mellavo.eesyscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start, run by the README's start command and not by the tests: as the host would, it
 * creates and resumes the manifest's launcher activity and prints the text its screen shows. With
 * -Dtype=A,B it then types A and B into the screen's text fields, presses its button and prints
 * what the app says and the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // With Runnable::run, a task's background step runs on the calling thread inside execute,
        // and its result is delivered on the next idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (System.getProperty("type") == null) {
            return;
        }
        List<View> views = views(screen.getWindow().getDecorView(), new ArrayList<>());
        // The property is split on commas, so a typed text cannot contain one, and trailing empty
        // entries are dropped: -Dtype=A, yields only A.
        List<String> texts = Arrays.asList(System.getProperty("type").split(","));
        for (View view : views) {
            // Fields are filled in tree order. Once the texts run out, later fields keep their
            // current text, and any surplus texts are ignored.
            if (view instanceof EditText && !texts.isEmpty()) {
                ((EditText) view).setText(texts.get(0));
                texts = texts.subList(1, texts.size());
            }
        }
        for (View view : views) {
            if (view instanceof Button) {
                System.out.println("[pressed " + ((Button) view).getText() + "]");
                view.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only a toast is reported; a dialog or a change to the screen's text is not printed here.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[message] " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 480-pixel width and a height of up to 4000 give the views real sizes, so
        // containers such as a RecyclerView create their rows before the texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        System.out.println("== " + activity.getClass().getSimpleName());
        for (View view : views(root, new ArrayList<>())) {
            if (view instanceof TextView && view.isShown()) {
                TextView text = (TextView) view;
                // Buttons and EditTexts are TextViews too, so labels and fields are printed. An
                // empty one prints its hint in brackets, which gives [null] when it has no hint.
                System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
            }
        }
        return activity;
    }

    private static List<View> views(View view, List<View> views) {
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), views);
        }
        return views;
    }
}
