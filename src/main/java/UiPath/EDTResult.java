/*
 * Holds a success flag, error code and captured exception as one mutable result.
 */
package UiPath;

class EDTResult {

    public boolean res = true;
    public int errCode = 0;
    public Exception ex = null;
}
