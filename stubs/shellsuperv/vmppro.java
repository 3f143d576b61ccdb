/*
 * Stand-in for a protection shell's loader, called from static blocks with a method number.
 * The shell is not part of this build; the call does nothing.
 */
package shellsuperv;

public class vmppro {

    public static void init(int index) {
    }
}
