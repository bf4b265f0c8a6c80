/*
 * Callback contract for launch stages, scene stages, offsets, values, events and lifecycle calls;
 * CompositeListener implements it by forwarding each call to its listeners.
 */
package org.cocos2dx.event;

public interface Listener {

    /**
     * Each stage carries a fixed int code; the codes run 0 to 4 in declaration order, and INVALID
     * uses 5000.
     */
    enum Stage {
        LAUNCH_BEGIN(0), // app launch begin
        LAUNCH_END(1),
        SCENE_CHANGE_BEGIN(2), // scene change begin
        SCENE_CHANGE_END(3), // scene changed
        IN_SCENE(4),
        INVALID(5000);

        private int value;

        private Stage(int value) {
            this.value = value;
        }
    }

    /**
     * A member-free type, used only as the argument that handle receives.
     */
    interface Event {

    }

    String describe();

    void onOffset(float screen, float height);

    void onValue(int event, float time, int value);

    void onEvent(int id, int scanf_num, int launch_num);

    void onStage(Stage stage, int scanf_num, int launch_num);

    /**
     * Returns whether this listener handled the event; CompositeListener ORs these results
     * together.
     */
    boolean handle(Event event);

    void onStart();

    void onPause();

    void onStop();
}
