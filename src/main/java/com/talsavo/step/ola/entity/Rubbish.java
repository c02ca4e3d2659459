package com.talsavo.step.ola.entity;

/**
 * One looked-up item: its class and the remark shown under it.
 */
public class Rubbish {
    private String type;
    private String remark;

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }
}
