package com.garlerel.yxsmarteducationlibrary.main;

/**
 * Type of ActMainTab's tabsAdapter field, which is never assigned or read: the tab host switches
 * its fragments itself (ActMainTab.show), so nothing else is needed here.
 */
class TabsAdapter {
}
