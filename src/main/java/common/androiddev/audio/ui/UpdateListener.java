/*
 * Callback for an update notification that carries no arguments.
 */
package common.androiddev.audio.ui;

public interface UpdateListener 
{
    
    void onUpdate();
    
}
