// The listener of the small stand-in for the outside PIN pad library GoodPinKeyPad
// (com.karikari.goodpinkeypad), written from the project's callers, which import it as
// keypad.PasscodeListener.
package keypad;

public interface PasscodeListener {

    /** All digits of the PIN have been entered; code holds them. */
    void onComplete(String code);

    /** A digit key was pressed (also the one that completes the PIN). */
    void onKeyPressed();

    /** The delete key removed the last digit. */
    void onDelete();
}
