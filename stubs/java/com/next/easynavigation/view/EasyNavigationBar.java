/*
 * Small working replacement for EasyNavigation's bottom tab bar, written from its callers (MainActivity);
 * not the real library. Like a paged bar, it keeps the views of the selected tab and its neighbours only:
 * a tab two or more away is detached and builds its views again when it comes back.
 */
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    private String[] titleItems;
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private int[] selectIconItems;
    private int[] normalIconItems;
    private int selectTextColor;
    private int normalTextColor;
    private int lineColor;
    private OnTabClickListener onTabClickListener;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private int current;
    private int contentId;

    public interface OnTabClickListener {
        /**
         * A tab other than the current one was clicked; true keeps the current tab.
         */
        boolean onTabSelectEvent(View view, int position);

        /**
         * The current tab was clicked again; true does nothing further.
         */
        boolean onTabReSelectEvent(View view, int position);
    }

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    // The tabs here neither scroll nor show message points, and there is one mode: these are ignored.
    public EasyNavigationBar canScroll(boolean canScroll) {
        return this;
    }

    public EasyNavigationBar msgPointLeft(int msgPointLeft) {
        return this;
    }

    public EasyNavigationBar msgPointTop(int msgPointTop) {
        return this;
    }

    public EasyNavigationBar msgPointTextSize(int msgPointTextSize) {
        return this;
    }

    public EasyNavigationBar msgPointSize(int msgPointSize) {
        return this;
    }

    public EasyNavigationBar setMsgPointColor(int msgPointColor) {
        return this;
    }

    public EasyNavigationBar mode(int mode) {
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar lineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    /**
     * Builds the content container, the line and the tabs, and adds every fragment at once; tab 0
     * is shown and only it and its neighbour have views.
     */
    public void build() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        FrameLayout content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(lineColor);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        LinearLayout bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < fragmentList.size(); i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (6 * density);
            tab.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(context);
            tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView text = new TextView(context);
            text.setText(titleItems[i]);
            tab.addView(text);
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            icons.add(icon);
            texts.add(text);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v, position);
                }
            });
        }
        contentId = content.getId();
        showTab(0);
    }

    private void onTabClick(View view, int position) {
        if (onTabClickListener != null && (position == current
                ? onTabClickListener.onTabReSelectEvent(view, position)
                : onTabClickListener.onTabSelectEvent(view, position))) {
            return;
        }
        showTab(position);
    }

    private void showTab(int position) {
        current = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (!fragment.isAdded() && !fragment.isDetached()) {
                transaction.add(contentId, fragment);
            }
            if (Math.abs(i - position) > 1) {
                transaction.detach(fragment);
            } else if (fragment.isDetached()) {
                transaction.attach(fragment);
            }
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        for (int i = 0; i < icons.size(); i++) {
            icons.get(i).setImageResource(i == position ? selectIconItems[i] : normalIconItems[i]);
            texts.get(i).setTextColor(i == position ? selectTextColor : normalTextColor);
        }
    }
}
