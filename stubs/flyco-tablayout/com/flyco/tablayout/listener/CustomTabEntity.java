/*
 * Stand-in for the maker's fork of FlycoTabLayout, com.flyco.tablayout.listener.CustomTabEntity:
 * what a CommonTabLayout tab shows (title, icons for the selected and unselected state; 0 = none).
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
