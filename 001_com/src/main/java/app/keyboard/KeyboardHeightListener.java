/*
 * Callback that receives a soft-keyboard height together with the screen orientation it was
 * measured in.
 */
package app.keyboard;

public interface KeyboardHeightListener {

    void onKeyboardHeightChanged(int height,int orientation);
}
