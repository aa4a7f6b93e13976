/*
 * Receives a result as a map of named values, for example one list row's data.
 */
package common.androiddev.audio.ui;

import java.util.Map;

public interface MapCallback 
{
    
    void onResult(Map data);
    
}
