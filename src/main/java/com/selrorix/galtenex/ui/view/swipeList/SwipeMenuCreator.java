package com.selrorix.galtenex.ui.view.swipeList;

/**
 * a creator for SwipeMenu
 *
 */
public interface SwipeMenuCreator {

    /**
     * Receives the menu that the implementation fills in.
     */
    void create(SwipeMenu menu);

}
