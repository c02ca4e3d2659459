/*
 * Plain holder for one day's record, with every field kept as a string exactly as DataCenter
 * writes and reads it. date doubles as the key that DataCenter.update and updateOrAdd match on.
 */
package com.talsavo.step.ola.entity;

public class Step {
    private String date;
    private String step_number;
    private String km;
    private String calories;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStep_number() {
        return step_number;
    }

    public void setStep_number(String step_number) {
        this.step_number = step_number;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }
}
