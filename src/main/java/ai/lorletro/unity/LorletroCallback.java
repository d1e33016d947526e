/*
 * Unity's side implements this to receive each answer as one string.
 */
package ai.lorletro.unity;

/**
 * Implemented by Unity's callbacks; result is the answer as a string.
 */
public interface LorletroCallback {
    void Invoke(String result);
}
