/*
 * State contract with lifecycle calls, string-driven transitions, an int state query and a Tagged
 * handle setter.
 */
package app.registry.types;

import app.registry.markers.Tagged;

public interface StateMachine {
    void init();
    void onIdle();
    void transition(String event);
    void release();
    void setHandle(Tagged result);
    int getState();
}
