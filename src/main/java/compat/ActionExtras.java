package compat;

/**
 * Guards the notification actions' extras.
 */
public class ActionExtras {
    public static final Object lock = new Object();
}
