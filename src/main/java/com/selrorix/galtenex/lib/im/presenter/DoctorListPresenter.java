/*
 * Relays doctor-search results from the shared SearchDoctorEvent observable to a list view. start
 * subscribes this presenter, and stop unsubscribes it and clears the event. update routes each
 * notification to the view by the type of its payload.
 */
package com.selrorix.galtenex.lib.im.presenter;

import com.selrorix.galtenex.lib.im.activity.listener.IDoctorListView;
import com.selrorix.galtenex.lib.im.event.SearchDoctorEvent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DoctorListPresenter implements Observer {
    private final IDoctorListView view;

    public DoctorListPresenter(IDoctorListView view) {
        this.view = view;
    }

    public void start() {
        SearchDoctorEvent.getInstance().addObserver(this);
    }

    public void stop() {
        SearchDoctorEvent.getInstance().deleteObserver(this);
        SearchDoctorEvent.getInstance().clear();
    }

    @Override
    public void update(Observable observable, Object data) {
        // A payload must be a String (error text), null or a List; null and an empty list both
        // show the empty state, and any other type fails the List cast.
        if (data instanceof String) {
            view.errorEvent((String) data);
        } else if (data == null || ((List) data).isEmpty()) {
            view.emptyShow();
        } else {
            view.showDoctorList((List) data);
        }
    }
}
