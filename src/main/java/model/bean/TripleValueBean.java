/*
 * Mutable holder for three strings with public fields and plain getters and setters; no validation
 * or defaults, so any field that is never set stays null.
 */
package model.bean;

public class TripleValueBean {

    public String first;
    public String second;
    public String third;

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
