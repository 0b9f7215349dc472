/*
 * Immutable tab description. Its fields are package-private and are read by EngorgioBottomBar in
 * the same package.
 */
package com.garvevio.clean.utils.widght.expandTab;

/** One bottom-bar tab: icon resource, title and selected colour. */
public class ETab {
    final int icon;
    final String title;
    final int color;

    public ETab(int icon, String title, int color) {
        this.icon = icon;
        this.title = title;
        this.color = color;
    }
}
