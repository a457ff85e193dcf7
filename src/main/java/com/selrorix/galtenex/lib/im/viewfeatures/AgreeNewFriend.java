/*
 * MvpView contract whose single callback asks the view to open a profile screen.
 */
package com.selrorix.galtenex.lib.im.viewfeatures;

public interface AgreeNewFriend extends MvpView {

    void jumpIntoProfileActicity();
}
