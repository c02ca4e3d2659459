/*
 * QubuStepService's implementation treats step as today's total, saving and showing it.
 */
package com.talsavo.step.ola.step;

public interface QubuStepValuePassListener {

    /**
     * 计步
     */
    void stepChanged(int step);

}
