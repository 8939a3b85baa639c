/*
 * Highlights one navigation drawer item with a pulsing background and disables the other items
 * during onboarding. Each start method lists the drawer's current child views, finds the purchase
 * and edit-product items by title and stores their positions in itemIndices. It then animates the
 * requested item and locks the rest. unlockNavItems and clearAnimations undo the lock and the
 * colour, and clearAnimations relies on the colorAnimation, colorFrom and itemIndices left by an
 * earlier start call.
 */
package com.norvidex.ziroo.android.onboard;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.norvidex.ziroo.R;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerTour {
    private ValueAnimator colorAnimation;
    private int colorFrom;
    private int colorTo;

    /**
     * Index 0 holds the position of the purchase item and index 1 that of the edit-product item;
     * both stay 0 until a title match is found.
     */
    private int[] itemIndices = new int[2];

    public void startMakePurchaseAnimation(NavigationView navigationView, Context context) {
        List<View> view = getNavDrawerItems(navigationView);
        loadNavItemTourIndices(navigationView, context);
        drawerItemAnimation(view.get(itemIndices[0]), context);
        lockNavItems(view);
    }

    public void startAddProductAnimation(NavigationView navigationView, Context context) {
        List<View> view = getNavDrawerItems(navigationView);
        loadNavItemTourIndices(navigationView, context);
        drawerItemAnimation(view.get(itemIndices[1]), context);
        lockNavItems(view);
    }

    private List<View> getNavDrawerItems(NavigationView navigationView) {
        List<View> retList = new ArrayList<>();
        // The drawer's first child is taken as its menu list, and only the rows that list
        // currently holds are collected.
        NavigationMenuView navMenuView = (NavigationMenuView) navigationView.getChildAt(0);

        for (int i = 0; i < navMenuView.getChildCount(); i++) {
            retList.add(navMenuView.getChildAt(i));
        }
        return retList;
    }

    private void lockNavItems(List<View> navItems) {
        for (int i = 0; i < navItems.size(); i++) {
            // Both tour items stay enabled, whichever one is animating.
            if (i != itemIndices[0] && i != itemIndices[1]) {
                // Position 0 is not cast to a menu item view, so only its own enabled state
                // changes; every other row also disables the text in its first child.
                if (i > 0) {
                    NavigationMenuItemView menuItemView = (NavigationMenuItemView) navItems.get(i);
                    menuItemView.setEnabled(false);
                    TextView textView = (TextView) menuItemView.getChildAt(0);
                    textView.setEnabled(false);
                } else {
                    navItems.get(i).setEnabled(false);
                }
            } else {
                navItems.get(i).setEnabled(true);
            }
        }
    }

    public void unlockNavItems(NavigationView navigationView) {
        List<View> navItems = getNavDrawerItems(navigationView);
        for (int i = 0; i < navItems.size(); i++) {
            if (i > 0) {
                NavigationMenuItemView menuItemView = (NavigationMenuItemView) navItems.get(i);
                menuItemView.setEnabled(true);
                TextView textView = (TextView) menuItemView.getChildAt(0);
                textView.setEnabled(true);
            } else {
                navItems.get(i).setEnabled(true);
            }
        }
    }

    private void drawerItemAnimation(View view, Context context) {
        final View mView = view;

        view.clearAnimation();

        colorFrom = context.getResources().getColor(R.color.white_almost);
        colorTo = context.getResources().getColor(R.color.primaryAccent);
        // Interpolates each channel separately between the two colours in ARGB space.
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(1500); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mView.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        // Eleven repeats give twelve 1500 ms passes, 18 seconds in all; with REVERSE the twelfth
        // pass runs backward and ends on colorFrom.
        colorAnimation.setRepeatCount(11);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.start();
    }

    public void clearAnimations(NavigationView navigationView) {
        if (colorAnimation != null) {
            // end() jumps the animator to its final value; the backgrounds of both tour items are
            // then set back to colorFrom explicitly.
            colorAnimation.end();
            getNavDrawerItems(navigationView).get(itemIndices[0]).setBackgroundColor(colorFrom);
            getNavDrawerItems(navigationView).get(itemIndices[1]).setBackgroundColor(colorFrom);
        }
        OnBoardTour.clean();
    }

    private void loadNavItemTourIndices(NavigationView navigationView, Context context) {
        List<View> menuItems = getNavDrawerItems(navigationView);
        NavigationMenuItemView menuItemView;
        // Starts at 1 to skip the first row and compares titles case-insensitively with the
        // localised strings; an item that is not found keeps its previous index.
        for (int i = 1; i < menuItems.size(); i++) {
            menuItemView = (NavigationMenuItemView) menuItems.get(i);

            if (menuItemView.getItemData().getTitle().toString().equalsIgnoreCase(context.getString(R.string.nav_drawer_purchase)))
                itemIndices[0] = i;
            else if (menuItemView.getItemData().getTitle().toString().equalsIgnoreCase(context.getString(R.string.nav_drawer_edit_product)))
                itemIndices[1] = i;
        }
    }
}
