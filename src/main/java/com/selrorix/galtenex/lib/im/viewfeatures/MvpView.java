/*
 * Empty marker interface extended by view contracts such as ConversationView.
 */
package com.selrorix.galtenex.lib.im.viewfeatures;

public interface MvpView {
}
