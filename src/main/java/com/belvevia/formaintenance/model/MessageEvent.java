package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.constant.Event;

/**
 * Event object that carries a picked text (brand names, repair kinds) and the Event tag that says
 * which picker it came from.
 */
public class MessageEvent {

    private String message;
    private Event event;

    /**
     * The text alone does not say which picker sent it, so receivers should check event first.
     */
    public MessageEvent(String message, Event event) {
        this.message = message;
        this.event = event;
    }

    public String getMessage() {
        return message;
    }

    public Event getEvent() {
        return event;
    }
}
