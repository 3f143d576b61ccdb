/*
 * Mutable holder for three separate int values, each zero until set, with plain accessors and no
 * range checks or links between them.
 */
package com.ixlefen.midpage.view;

public class TripleIntHolder {
    private int firstValue;
    private int secondValue;
    private int thirdValue;

    public int getThirdValue() {
        return thirdValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public void setThirdValue(int thirdValue) {
        this.thirdValue = thirdValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }
}
