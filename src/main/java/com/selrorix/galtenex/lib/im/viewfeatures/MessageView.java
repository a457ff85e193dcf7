/*
 * View callback told when a message's send status moves among three states.
 */
package com.selrorix.galtenex.lib.im.viewfeatures;

public interface MessageView {

    enum Status {NORMAL, SENDING, ERROR}

    void onStatusChange(Status status);

}
