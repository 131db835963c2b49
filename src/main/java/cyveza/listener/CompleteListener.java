/*
 * Single callback telling its holder that an operation has finished.
 */
package cyveza.listener;

public interface CompleteListener {
    void onComplete();
}
