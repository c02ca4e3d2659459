/*
 * Callback with no arguments or result, for signalling a counted step.
 */
package com.talsavo.step.ola.step;

public interface QubuStepCountListener {

    /**
     * 计步
     */
    void countStep();

}
