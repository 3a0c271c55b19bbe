package com.priberix.sms.event;

/**
 * base event
 */
public class BaseEvent {

}
