package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.constant.Event;

/**
 * Event object that carries store data picked on another screen, tagged with the Event that says
 * which picker it came from.
 */
public class StoreMessage {

    private StoreMessageInfo message;
    private Event event;

    /**
     * The same StoreMessageInfo type can come from different pickers. Only event tells them apart.
     */
    public StoreMessage(StoreMessageInfo message, Event event) {
        this.message = message;
        this.event = event;
    }

    public StoreMessageInfo getMessage() {
        return message;
    }

    public Event getEvent() {
        return event;
    }
}
