/*
 * Callbacks TelvoZa makes on the resumed activity: one tick a second, then one finish call.
 */
package com.telvoza.helpers;

/**
 * An activity that shows the reward countdown.
 */
public interface DRObserver {

    void onTimeTick(long millisLeft);

    void onTimeFinish();
}
