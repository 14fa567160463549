/*
 * Builds the launcher screen, follows its intent to MainActivity, makes it visible and then prints
 * its view tree to standard output.
 */
package com.vr9.cv62.tvl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: runs the launcher in Robolectric until the main screen shows, then prints
 * what that screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window, so the decor view holds the full inflated tree for
        // print() to walk.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        print(main.getWindow().getDecorView(), main);
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE returns before the recursion, so its
     * whole subtree is skipped. An ImageView is printed only with a drawable and a real id,
     * because getResourceEntryName needs one. For example, a checked CompoundButton with id entry
     * rbt_a and text A prints "rbt_a: A [x]", and a TextView without an id prints its class name
     * instead.
     */
    private static void print(View view, MainActivity main) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID) {
            System.out.println(main.getResources().getResourceEntryName(view.getId()) + ": [image]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String checked = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : main.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText() + checked);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), main);
            }
        }
    }
}
